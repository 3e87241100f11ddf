package app.handlers;

import android.content.DialogInterface;
import android.widget.TextView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.config.AppConstants;
import com.normerel.R;
import com.normerel.ui.SettingsActivity;

/**
 * which indexes choices, so the array must match the dialog's item order; an index past its end
 * throws.
 */
public final class ChoiceDialogClickListener implements DialogInterface.OnClickListener {
    public final String[] choices;
    public final SettingsActivity activity;
    public final TextView valueView;

    public ChoiceDialogClickListener(SettingsActivity activity, TextView valueView, String[] choices) {
        this.activity = activity;
        this.valueView = valueView;
        this.choices = choices;
    }

    @Override
    public final void onClick(DialogInterface d, int which) {
        d.dismiss();

        // Picking the current choice does nothing beyond closing the dialog.
        if (activity.prefs.getProtocol() != which) {
            // While disconnected the choice is saved and shown at once. While connected nothing is
            // saved here; the choice goes to ReconnectChoiceClickListener behind a reconnect
            // prompt, and Cancel leaves everything as it was.
            if (!activity.vpnState.isConnected()) {
                activity.prefs.prefs.edit().putInt(AppConstants.PREF_CHOICE, which).apply();

                valueView.setText(choices[which]);
            } else {
                MaterialAlertDialogBuilder alertBuilder = new MaterialAlertDialogBuilder(
                        activity, R.style.AlertDialogTheme
                );

                alertBuilder.P.mMessage = activity.getString(R.string.settingsReconnectToChangeDialogContent);

                alertBuilder.setNegativeButton(activity.getString(R.string.dialog_cancel), new NoOpDialogClickListener());

                alertBuilder.setPositiveButton(activity.getString(R.string.reconnect), new ReconnectChoiceClickListener(activity, which, valueView, choices));

                alertBuilder.show();
            }
        }
    }
}
