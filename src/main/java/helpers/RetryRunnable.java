package helpers;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.normerel.vpn.AppService;

import state.ConnectionState;

/**
 * 0 connects again, 1 polls the platform VPN started by startProvisionedProfile, 2 starts that
 * platform VPN.
 */
public final class RetryRunnable implements Runnable {
    public final AppService service;
    public final int action;

    public RetryRunnable(AppService service, int action) {
        this.service = service;
        this.action = action;
    }

    @Override
    public final void run() {
        // The platform fallback (1 and 2) acts only while the connection is still being set up,
        // so a turn off in between stops it.
        if (action != 0 && !service.status.hasPendingRequest()) {
            return;
        }
        switch (action) {
            case 0:
                service.startVpnConnection();
                break;
            case 1:
                ConnectivityManager cm = service.getSystemService(ConnectivityManager.class);
                NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
                if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                    service.onConnected();
                } else if (System.currentTimeMillis() - service.connectStartTime < 30000L) {
                    service.provisionHandler.postDelayed(this, 1000L);
                } else {
                    // The platform VPN did not come up in 30 s: the error kept in errorCode is shown.
                    service.status.errorMessage = service.getString(service.status.errorCode);
                    service.status.setState(ConnectionState.ERROR);
                    service.notifier.show(ConnectionState.ERROR, service.status.errorMessage);
                    service.reportError(service.status.errorCode);
                }
                break;
            default:
                AppService.startProvisionedProfile(service);
                break;
        }
    }
}
