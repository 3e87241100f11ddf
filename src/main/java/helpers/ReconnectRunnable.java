/*
 * Runnable that, each time it runs, asks the held service to send its device information again.
 */
package helpers;

import com.normerel.vpn.AppService;

/**
 * Retries device registration.
 */
public final class ReconnectRunnable implements Runnable {
    public final AppService service;

    public ReconnectRunnable(AppService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        service.sendDeviceInfo();
    }
}
