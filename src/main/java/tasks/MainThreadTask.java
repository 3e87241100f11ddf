/*
 * Runnable that builds an AppService intent with action "A" from the worker's application context
 * and starts it as a foreground service.
 */
package tasks;

import android.content.Intent;

import com.normerel.YFWorker;
import com.normerel.vpn.AppService;

import androidx.core.content.ContextCompat;

/**
 * 12: the periodic worker asks the service to register the push token (action "A").
 */
public final class MainThreadTask implements Runnable {
    public final int action;
    public final YFWorker worker;

    public MainThreadTask(int action, YFWorker worker) {
        this.action = action;
        this.worker = worker;
    }

    @Override
    public final void run() {
        Intent intent = new Intent(worker.appContext, AppService.class);
        intent.setAction("A");
        // A foreground start lets the service be launched while the app is in the background on
        // newer Android versions.
        ContextCompat.ServiceStarter.startForegroundService(worker.appContext, intent);
    }
}
