/*
 * Handles a pick from a single-choice list whose row index is stored as PREF_CHOICE. The dialog
 * closes first, and picking the stored choice again changes nothing. While disconnected, the new
 * index is saved and its label shown at once. While connected, the change waits behind a reconnect
 * prompt whose positive button is given the index, the label view and the choices.
 */
package app.handlers;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.TextView;

import app.config.AppConstants;
import app.vpn.PrefsStore;
import com.normerel.R;
import com.normerel.ui.SettingsActivity;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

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
        final SettingsActivity that = this.activity;

        // Dismissed before anything else, so the list closes whether or not the choice changes or
        // a second dialog follows.
        d.dismiss();

        PrefsStore prefsStore = that.prefs;
        int currentChoice = prefsStore.getProtocol();

        // which is the tapped row index, compared with the saved protocol; e.g. saved 1 and tapped
        // 1 ends here with nothing saved.
        if (currentChoice != which) {
            boolean connected = that.vpnState.isConnected();

            if (!connected) {
                PrefsStore store = that.prefs;
                SharedPreferences prefs = store.prefs;
                SharedPreferences.Editor editor = prefs.edit();
                String PREF_CHOICE = AppConstants.PREF_CHOICE;

                editor.putInt(PREF_CHOICE, which).apply();

                // which also indexes choices, so the array must line up with the list rows; e.g.
                // which 2 shows choices[2].
                valueView.setText(choices[which]);
            } else {
                MaterialAlertDialogBuilder alertBuilder = new MaterialAlertDialogBuilder(
                        that, R.style.AlertDialogTheme
                );

                String content = that.getString(R.string.settingsReconnectToChangeDialogContent);

                alertBuilder.P.mMessage = content;

                String negative = that.getString(R.string.dialog_cancel);
                alertBuilder.setNegativeButton(negative, new NoOpDialogClickListener());

                String positive = that.getString(R.string.reconnect);
                TextView view = valueView;
                String[] data = choices;
                alertBuilder.setPositiveButton(positive, new ReconnectChoiceClickListener(that, which, view, data));

                alertBuilder.show();
            }
        }
    }
}
