package app.handlers;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.TextView;

import app.config.AppConstants;
import app.vpn.PrefsStore;
import com.normerel.R;
import com.normerel.ui.SettingsActivity;
import dialog.DialogBuilder;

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
                DialogBuilder alertBuilder = new DialogBuilder(
                        activity, R.style.AlertDialogTheme
                );

                alertBuilder.a.f = activity.getString(R.string.settingsReconnectToChangeDialogContent);

                alertBuilder.c(activity.getString(R.string.dialog_cancel), new NoOpDialogClickListener());

                alertBuilder.d(activity.getString(R.string.reconnect), new ReconnectChoiceClickListener(activity, which, valueView, choices));

                alertBuilder.b();
            }
        }
    }
}
