/*
 * Runnable for MainActivity work. Action 0 looks up the saved server id in the database and, if a
 * server is found, posts a ServerListRunnable with it to the UI thread; any other value calls
 * requestVpnConnect().
 */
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
        switch (action) {
            case 0:
                MainActivity that = activity;

                // No server is shown until the saved id is found in the table.
                Server server = that.database.serverDao().findServer(that.settings.getServerId());

                if (server != null) {
                    // The lookup runs on whichever thread runs this runnable; only the found
                    // server is handed to the UI thread.
                    that.runOnUiThread(new ServerListRunnable(that, 3, server));
                }
                break;
            default:
                that = activity;

                that.requestVpnConnect();
                break;
        }
    }
}
