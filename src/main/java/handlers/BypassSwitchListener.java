package handlers;

import android.widget.CompoundButton;

import com.google.android.material.materialswitch.MaterialSwitch;
import com.normerel.R;
import com.normerel.ui.SettingsActivity;

import app.config.AppConstants;
import app.handlers.RestoreSwitchClickListener;
import app.handlers.SaveBooleanPrefClickListener;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Bypass local traffic: saved at once while disconnected; while connected the change waits for a
 * reconnect prompt, whose Cancel puts the switch back.
 */
public final class BypassSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsActivity activity;
    public final MaterialSwitch switchView;

    public BypassSwitchListener(SettingsActivity activity, MaterialSwitch switchView) {
        this.activity = activity;
        this.switchView = switchView;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        SettingsActivity that = activity;
        // A switch put back to the stored value (a cancelled prompt) changes nothing.
        if (isChecked == that.prefs.prefs.getBoolean(AppConstants.BYPASS_LOCAL_TRAFFIC_KEY, false)) return;
        if (!that.vpnState.isConnected()) {
            that.prefs.prefs.edit().putBoolean(AppConstants.BYPASS_LOCAL_TRAFFIC_KEY, isChecked).apply();
            return;
        }
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(that, R.style.AlertDialogTheme);
        builder.P.mMessage = that.getString(R.string.settingsReconnectToChangeDialogContent);
        builder.setNegativeButton(that.getString(R.string.dialog_cancel), new RestoreSwitchClickListener(that, switchView));
        builder.setPositiveButton(that.getString(R.string.reconnect), new SaveBooleanPrefClickListener(that, isChecked));
        that.dialog = builder.show();
    }
}
