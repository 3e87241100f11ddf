/*
 * Keeps the vibrate setting in step with its switch: each change is written under VIBRATE_KEY in
 * the activity's shared preferences and saved in the background by apply.
 */
package handlers;

import android.widget.CompoundButton;

import com.normerel.ui.SettingsActivity;

import app.config.AppConstants;

public final class VibrateSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsActivity activity;

    public VibrateSwitchListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        activity.prefs.prefs.edit().putBoolean(AppConstants.VIBRATE_KEY, isChecked).apply();
    }
}
