package app.handlers;

import entity.Server;
import runnables.ServerListRunnable;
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
                // No server is shown until the saved id is found in the table.
                Server server = activity.database.serverDao().findServer(activity.settings.getServerId());

                if (server != null) {
                    activity.runOnUiThread(new ServerListRunnable(activity, 3, server));
                }
                break;
            default:
                activity.requestVpnConnect();
                break;
        }
    }
}
