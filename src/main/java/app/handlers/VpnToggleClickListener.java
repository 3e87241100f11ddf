package app.handlers;

import android.view.View;

import app.vpn.UpdateManager;
import com.normerel.ui.MainActivity;

public final class VpnToggleClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        final UpdateManager manager = UpdateManager.getInstance();
        final appupdate.UpdateClient flexibleUpdate = manager.appUpdateManager;

        // Clicks do nothing until the shared UpdateManager has an updater set.
        if (flexibleUpdate != null) {
            flexibleUpdate.completeUpdate();
        }
    }
}
