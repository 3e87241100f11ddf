package tasks;

import com.google.firebase.messaging.FirebaseMessaging;
import com.normerel.ui.MainActivity;

import entity.Server;
import runnables.ServerListRunnable;

/**
 * 8 fetches the push token into the task source; 11 looks the given server id up in the table and
 * shows that server on the main screen.
 */
public final class FirebaseTokenTask implements Runnable {
    public final Object owner;
    public final int action;
    public final Object arg;

    public FirebaseTokenTask(Object owner, int action, Object arg) {
        this.owner = owner;
        this.action = action;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (action) {
            case 8:
                ((TaskSource) arg).setResult(((FirebaseMessaging) owner).blockingGetToken());
                break;
            default:
                MainActivity activity = (MainActivity) owner;
                Server server = activity.database.serverDao().findServer((String) arg);
                if (server != null) {
                    activity.runOnUiThread(new ServerListRunnable(activity, 3, server));
                }
                break;
        }
    }
}
