package app.handlers;

import android.content.DialogInterface;

import app.config.AppConstants;
import com.normerel.ui.SettingsActivity;

/**
 * Writes the same PREF_SWITCH_ENABLED key that RestoreSwitchClickListener reads back.
 */
public final class SaveBooleanPrefClickListener implements DialogInterface.OnClickListener {
    public final boolean enabled;
    public final SettingsActivity activity;

    public SaveBooleanPrefClickListener(SettingsActivity activity, boolean enabled) {
        this.activity = activity;
        this.enabled = enabled;
    }

    @Override
    public final void onClick(DialogInterface d, int w) {
        activity.prefs.prefs.edit().putBoolean(AppConstants.PREF_SWITCH_ENABLED, this.enabled).apply();
        // Sent after apply(), whose in-memory update is immediate, so the new value is already
        // visible.
        activity.sendVpnServiceIntent();
    }
}
