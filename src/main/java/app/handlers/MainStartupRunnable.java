package app.handlers;

import app.model.Server;
import app.ui.ServerListRunnable;
import com.normerel.ui.MainActivity;

public final class MainStartupRunnable implements Runnable {
    public final MainActivity activity;
    public final int action;

    public MainStartupRunnable(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Action 0 looks up the saved server on this runnable's thread and posts any UI work back
        // with runOnUiThread; other actions request a VPN connect.
        switch (action) {
            case 0:
                MainActivity that = activity;

                // A null result throws NullPointerException on the next line.
                Server server = that.database.serverDao().findServerById(that.settings.getServerId());

                if (!server.servers.isEmpty()) {
                    that.runOnUiThread(new ServerListRunnable(that, 3, server));
                }
                break;
            default:
                that = activity;

                int DEFAULT_VALUE = MainActivity.NONE;

                that.requestVpnConnect();
                break;
        }
    }
}
