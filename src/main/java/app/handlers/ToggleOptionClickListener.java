/*
 * Dialog button handler that applies a yes/no choice. Both views are shown or hidden together, the
 * choice is saved under PREF_TOGGLE_OPTION, and SettingsActivity then sends its service intent.
 */
package app.handlers;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;

import app.config.AppConstants;
import app.vpn.PrefsStore;
import com.normerel.ui.SettingsActivity;

public final class ToggleOptionClickListener implements DialogInterface.OnClickListener {
    public final boolean checked;
    public final View primaryView;
    public final View secondaryView;
    public final SettingsActivity activity;

    public ToggleOptionClickListener(
            SettingsActivity activity, View primaryView, boolean checked, View secondaryView
    ) {
        this.activity = activity;
        this.primaryView = primaryView;
        this.checked = checked;
        this.secondaryView = secondaryView;
    }

    @Override
    public final void onClick(DialogInterface d, int w) {
        final SettingsActivity that = this.activity;

        // update the views
        primaryView.setVisibility(checked ? View.VISIBLE : View.GONE);
        // GONE rather than INVISIBLE, so the hidden views take no layout space.
        secondaryView.setVisibility(checked ? View.VISIBLE : View.GONE);

        // save the toggle choice
        String name = AppConstants.PREF_TOGGLE_OPTION;
        PrefsStore prefsStore = that.prefs;
        SharedPreferences prefs = prefsStore.prefs;
        SharedPreferences.Editor prefEditor = prefs.edit();

        prefEditor.putBoolean(name, checked).apply();

        // Sent after the save and whatever the connection state, so the service intent follows the
        // stored choice.
        that.sendVpnServiceIntent();
    }
}
