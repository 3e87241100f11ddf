/*
 * Runnable that, for action 3, hands arg as a Server to the owner MainActivity's showServer. For
 * any other code it wraps arg as a string in a new ExcludeIp and inserts it through excludeIpDao.
 */
package runnables;

import com.normerel.YFApp;
import com.normerel.ui.MainActivity;

import entity.ExcludeIp;
import entity.Server;

/**
 * 3 shows a server on the main screen; 5 stores an excluded address.
 */
public final class ServerListRunnable implements Runnable {
    public final Object owner;
    public final int action;
    public final Object arg;

    public ServerListRunnable(Object owner, int action, Object arg) {
        this.owner = owner;
        this.action = action;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (action) {
            case 3:
                ((MainActivity) owner).showServer((Server) arg);
                break;
            default:
                // The owner is not used on this path, so it may be any object.
                YFApp.instance.database.excludeIpDao().insert(new ExcludeIp((String) arg));
                break;
        }
    }
}
