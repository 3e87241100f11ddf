/*
 * Dialog button handler that stores the chosen PREF_SWITCH_ENABLED value and then has
 * SettingsActivity send its service intent.
 */
package app.handlers;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import app.config.AppConstants;
import app.vpn.PrefsStore;
import com.normerel.ui.SettingsActivity;

public final class SaveBooleanPrefClickListener implements DialogInterface.OnClickListener {
    public final boolean enabled;
    public final SettingsActivity activity;

    public SaveBooleanPrefClickListener(SettingsActivity activity, boolean enabled) {
        this.activity = activity;
        this.enabled = enabled;
    }

    @Override
    public final void onClick(DialogInterface d, int w) {
        final SettingsActivity that = this.activity;
        final String key = AppConstants.PREF_SWITCH_ENABLED;
        final PrefsStore prefsStore = that.prefs;
        final SharedPreferences prefs = prefsStore.prefs;

        prefs.edit().putBoolean(key, this.enabled).apply();
        // Sent after the save whatever the connection state, unlike the allowed-apps handler,
        // which sends only while connected.
        that.sendVpnServiceIntent();
    }
}
