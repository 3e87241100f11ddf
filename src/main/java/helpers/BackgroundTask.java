/*
 * Runs one of two jobs on whatever thread executes it, picked by the action code. Code 0 loads all
 * stored servers and has the service measure their pings; any other code asks the WireGuard
 * backend to set the tunnel DOWN.
 */
package helpers;

import com.normerel.vpn.AppService;
import com.wireguard.android.backend.Tunnel;

import java.util.List;

import entity.Server;

/**
 * 0 measures the pings of the stored servers, 1 brings the WireGuard tunnel down.
 */
public final class BackgroundTask implements Runnable {
    public final AppService service;
    public final int action;

    public BackgroundTask(AppService service, int action) {
        this.service = service;
        this.action = action;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                service.updateServerPings((List<Server>) service.database.serverDao().getAll());
                break;
            default:
                // Any exception from setState is dropped here, so run does not throw from this
                // branch.
                try {
                    service.backend.setState(service.callbackHolder, Tunnel.State.DOWN, null);
                } catch (Exception ignored) {
                }
                break;
        }
    }
}
