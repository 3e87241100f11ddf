package app.handlers;

import android.view.View;

import com.google.android.play.core.appupdate.AppUpdateManager;

import app.vpn.UpdateManager;
import com.normerel.ui.MainActivity;

public final class VpnToggleClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        final int NONE = MainActivity.NONE;

        final UpdateManager manager = UpdateManager.getInstance();
        final AppUpdateManager flexibleUpdate = manager.appUpdateManager;

        // Clicks do nothing until the shared UpdateManager has an updater set.
        if (flexibleUpdate != null) {
            flexibleUpdate.completeUpdate();
        }
    }
}
