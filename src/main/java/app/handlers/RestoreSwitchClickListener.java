package app.handlers;

import android.content.DialogInterface;

import app.config.AppConstants;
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
        // Resets the switch to the saved value, off when the key is missing. Nothing is written,
        // so an unconfirmed toggle is undone.
        switchView.setChecked(activity.prefs.prefs.getBoolean(AppConstants.PREF_SWITCH_ENABLED, false));
    }
}
