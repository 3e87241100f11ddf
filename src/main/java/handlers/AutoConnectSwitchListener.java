/*
 * Writes each switch change straight to the activity's shared preferences. apply saves in the
 * background without blocking the click, and any action code other than 0 makes the listener do
 * nothing.
 */
package handlers;

import android.widget.CompoundButton;

import com.normerel.ui.SettingsActivity;

import app.config.AppConstants;

/**
 * Action 0 stores the auto-connect switch under AUTO_CONNECT_KEY, the key MainActivity reads.
 */
public final class AutoConnectSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsActivity activity;
    public final int action;

    public AutoConnectSwitchListener(SettingsActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (action) {
            case 0:
                activity.prefs.prefs.edit().putBoolean(AppConstants.AUTO_CONNECT_KEY, isChecked).apply();
                break;
        }
    }
}
