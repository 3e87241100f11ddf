/*
 * Saves each toggle through the PrefsStore given at construction, not one reached through the
 * activity. apply saves in the background, so the click is not held up by a disk write.
 */
package handlers;

import android.widget.CompoundButton;

import com.normerel.ui.LogActivity;

import app.config.AppConstants;
import app.vpn.PrefsStore;

/**
 * Stores the Logs screen's toolbar switch under LOG_ENABLED_KEY.
 */
public final class SwitchChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final LogActivity activity;
    public final PrefsStore prefs;

    public SwitchChangeListener(LogActivity activity, PrefsStore prefs) {
        this.activity = activity;
        this.prefs = prefs;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        prefs.prefs.edit().putBoolean(AppConstants.LOG_ENABLED_KEY, isChecked).apply();
    }
}
