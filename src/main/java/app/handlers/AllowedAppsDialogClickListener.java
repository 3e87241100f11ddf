package app.handlers;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.TextView;

import app.config.AppConstants;
import app.vpn.PrefsStore;
import com.normerel.R;
import com.normerel.ui.SettingsActivity;

/**
 * allowed true selects allowed apps and false excluded apps; the label, the saved
 * PREF_USE_ALLOWED_APPS flag and, while connected, the service intent all follow it.
 */
public final class AllowedAppsDialogClickListener implements DialogInterface.OnClickListener {
    public final boolean allowed;
    public final SettingsActivity activity;
    public final TextView label;

    public AllowedAppsDialogClickListener(SettingsActivity activity, TextView label, boolean allowed) {
        this.activity = activity;
        this.label = label;
        this.allowed = allowed;
    }

    @Override
    public final void onClick(DialogInterface d, int w) {
        final SettingsActivity that = this.activity;

        // set the label
        String labelText = allowed ? that.getString(R.string.settingsAllowedApps) : that.getString(R.string.settingsExcludedApps);
        label.setText(labelText);

        // save the toggle choice
        String name = AppConstants.PREF_USE_ALLOWED_APPS;
        PrefsStore prefsStore = that.prefs;
        SharedPreferences prefs = prefsStore.prefs;
        SharedPreferences.Editor prefEditor = prefs.edit();

        prefEditor.putBoolean(name, allowed).apply();

        // Sent after saving, so the service sees the new mode; only a live connection is
        // remade ("F" would otherwise start one).
        if (that.vpnState.isConnected()) that.sendVpnServiceIntent();
    }
}
