package app.handlers;

import android.view.View;

import app.vpn.UpdateManager;
import com.normerel.ui.MainActivity;

public final class VpnToggleClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        final appupdate.UpdateClient updateClient = UpdateManager.getInstance().appUpdateManager;

        // Clicks do nothing until the shared UpdateManager has an updater set.
        if (updateClient != null) {
            updateClient.completeUpdate();
        }
    }
}
