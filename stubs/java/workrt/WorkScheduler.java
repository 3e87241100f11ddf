// Stand-in for WorkManager: unique periodic work run on the main looper, first at once and then
// every interval; each run builds the worker by reflection and calls doWork().
package workrt;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.HashMap;
import java.util.Map;

import workreq.PeriodicRequest;

public final class WorkScheduler {
    // ExistingPeriodicWorkPolicy ordinals
    public static final int REPLACE = 0;
    public static final int KEEP = 1;
    public static final int UPDATE = 2;

    static WorkScheduler instance;

    final Context context;
    final Handler handler = new Handler(Looper.getMainLooper());
    final Map<String, PeriodicRequest> requests = new HashMap<>();
    final Map<String, Runnable> runs = new HashMap<>();

    WorkScheduler(Context context) {
        this.context = context;
    }

    // Throws until initialize was called for this application, as WorkManager does.
    public static synchronized WorkScheduler getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            throw new IllegalStateException("WorkManager is not initialized properly");
        }
        return instance;
    }

    public static synchronized void initialize(Context context, Configuration configuration) {
        instance = new WorkScheduler(context.getApplicationContext());
    }

    // The request scheduled under a unique name, or null.
    public synchronized PeriodicRequest getScheduled(String uniqueName) {
        return requests.get(uniqueName);
    }

    synchronized void enqueueUniquePeriodic(String uniqueName, int policy, PeriodicRequest request) {
        PeriodicRequest existing = requests.get(uniqueName);
        if (existing != null && policy == KEEP) {
            return;
        }
        requests.put(uniqueName, request);
        // UPDATE swaps the request and keeps the running schedule
        if (existing != null && policy == UPDATE) {
            return;
        }
        if (existing != null) {
            handler.removeCallbacks(runs.get(uniqueName));
        }
        Runnable run = new Runnable() {
            @Override
            public void run() {
                PeriodicRequest current = getScheduled(uniqueName);
                runWorker(current);
                handler.postDelayed(this, current.intervalMillis);
            }
        };
        runs.put(uniqueName, run);
        handler.post(run);
    }

    void runWorker(PeriodicRequest request) {
        Worker worker;
        try {
            worker = (Worker) request.workerClass.getConstructor(Context.class, WorkerParameters.class)
                    .newInstance(context, new WorkerParameters(request.id));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not create worker " + request.workerClass.getName(), e);
        }
        worker.doWork();
    }
}
