package tasks;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessaging;
import com.normerel.ui.MainActivity;

import app.handlers.MainStartupRunnable;

/**
 * 8 fetches the push token into the task source; 11 shows the current server (the given id) from
 * the table on the main screen.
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
                ((TaskCompletionSource) arg).setResult(((FirebaseMessaging) owner).blockingGetToken());
                break;
            default:
                // The id was stored as the current server before this task started.
                new MainStartupRunnable((MainActivity) owner, 0).run();
                break;
        }
    }
}
