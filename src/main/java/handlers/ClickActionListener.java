package handlers;

import android.content.Intent;
import android.view.View;

import com.normerel.ui.SettingsActivity;
import com.normerel.ui.SettingsExcludeIpsActivity;

import app.vpn.AppUtils;

/**
 * Settings rows: actions 0 (VPN-off notice) and 1 (stay connected) open the system VPN settings;
 * action 2 opens the exclude-IPs screen, whose RESULT_OK offers the reconnect.
 */
public final class ClickActionListener implements View.OnClickListener {
    public final SettingsActivity activity;
    public final int action;

    public ClickActionListener(SettingsActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
            case 1:
                AppUtils.openVpnSettings(activity);
                break;
            case 2:
                activity.excludeIpsLauncher.launch(new Intent(activity, SettingsExcludeIpsActivity.class));
                break;
        }
    }
}
