/*
 * Runnable that performs one of three jobs chosen by action. Code 10 shows arg as a Server on the
 * owner MainActivity. Code 11 replaces the stored server table with the given list. Any other code
 * raises the owner service's WireGuard tunnel with arg as its Config.
 */
package tasks;

import com.normerel.YFApp;
import com.normerel.ui.MainActivity;
import com.normerel.vpn.AppService;
import com.wireguard.android.backend.Tunnel;

import java.util.List;

import app.data.dao.ServerDao;
import entity.Server;
import com.wireguard.config.Config;

/**
 * 10 shows the chosen server, 11 replaces the stored server list, 15 brings the WireGuard tunnel
 * up with the given config.
 */
public final class ConnectTask implements Runnable {
    public final Object owner;
    public final int action;
    public final Object arg;

    public ConnectTask(Object owner, int action, Object arg) {
        this.owner = owner;
        this.action = action;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (action) {
            case 10:
                ((MainActivity) owner).showServer((Server) arg);
                break;
            case 11:
                ServerDao dao = YFApp.instance.database.serverDao();
                // Everything is deleted first, so servers missing from the new list do not remain.
                dao.deleteAll();
                dao.insertAll((List<Server>) arg);
                break;
            default:
                AppService service = (AppService) owner;
                try {
                    // onConnected runs only if setState returns without throwing. Any Exception it
                    // throws goes to showGenericError instead, so the two outcomes never both
                    // happen.
                    service.backend.setState(service.callbackHolder, Tunnel.State.UP, (Config) arg);
                    service.onConnected();
                } catch (Exception e) {
                    service.showGenericError();
                }
                break;
        }
    }
}
