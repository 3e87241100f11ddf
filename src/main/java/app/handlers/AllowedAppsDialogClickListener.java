package app.handlers;

import android.content.DialogInterface;
import android.widget.TextView;

import app.config.AppConstants;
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
        // set the label
        label.setText(allowed ? activity.getString(R.string.settingsAllowedApps) : activity.getString(R.string.settingsExcludedApps));

        // save the toggle choice
        activity.prefs.prefs.edit().putBoolean(AppConstants.PREF_USE_ALLOWED_APPS, allowed).apply();

        // Sent after saving, so the service sees the new mode; only a live connection is
        // remade ("F" would otherwise start one).
        if (activity.vpnState.isConnected()) activity.sendVpnServiceIntent();
    }
}
