/*
 * Dialog button handler that resets a switch to the stored PREF_SWITCH_ENABLED value and leaves
 * the preference itself unchanged.
 */
package app.handlers;

import android.content.DialogInterface;

import app.config.AppConstants;
import app.vpn.PrefsStore;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.normerel.ui.SettingsActivity;

public final class RestoreSwitchClickListener implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;
    public final MaterialSwitch switchView;

    public RestoreSwitchClickListener(SettingsActivity activity, MaterialSwitch switchView) {
        this.activity = activity;
        this.switchView = switchView;
    }

    @Override
    public final void onClick(DialogInterface d, int w) {
        final SettingsActivity that = this.activity;
        final PrefsStore prefsStore = that.prefs;
        final String key = AppConstants.PREF_SWITCH_ENABLED;
        // A value that was never saved reads as false, so the switch ends unchecked; setChecked
        // calls the switch's change listener only if the state actually changes.
        final boolean enabled = prefsStore.prefs.getBoolean(key, false);

        switchView.setChecked(enabled);
    }
}
