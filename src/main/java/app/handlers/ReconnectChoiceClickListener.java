/*
 * Confirms a reconnect for a new choice. The click saves the captured index under PREF_CHOICE,
 * shows the matching label and then asks the service to reconnect. All values are captured when
 * the dialog is built.
 */
package app.handlers;

import android.content.DialogInterface;
import android.widget.TextView;

import app.config.AppConstants;
import com.normerel.ui.SettingsActivity;

/**
 * Reconnect confirmed for a new choice: the choice is saved and shown, then the service reconnects.
 */
public final class ReconnectChoiceClickListener implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;
    /**
     * An index into choices; which must be within its bounds, or setText throws
     * ArrayIndexOutOfBoundsException.
     */
    public final int which;
    public final TextView valueView;
    public final String[] choices;

    public ReconnectChoiceClickListener(SettingsActivity activity, int which, TextView valueView, String[] choices) {
        this.activity = activity;
        this.which = which;
        this.valueView = valueView;
        this.choices = choices;
    }

    @Override
    public final void onClick(DialogInterface d, int w) {
        // apply() changes the in-memory preferences at once and writes to disk in the background,
        // so later reads already see the new index.
        activity.prefs.prefs.edit().putInt(AppConstants.PREF_CHOICE, which).apply();
        valueView.setText(choices[which]);
        activity.sendVpnServiceIntent();
    }
}
