/*
 * Click listener that asks Play's AppUpdateManager to finish installing a downloaded update; it
 * does nothing while UpdateManager holds no manager.
 */
package app.handlers;

import android.view.View;

import com.google.android.play.core.appupdate.AppUpdateManager;

import app.vpn.UpdateManager;

public final class VpnToggleClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        final AppUpdateManager updateClient = UpdateManager.getInstance().appUpdateManager;

        if (updateClient != null) {
            updateClient.completeUpdate();
        }
    }
}
