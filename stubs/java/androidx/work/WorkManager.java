// Stand-in for WorkManager: unique periodic work run on the main looper, first at once and then
// every interval; each run builds the worker by reflection and calls doWork().
package androidx.work;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;


public final class WorkManager {
    // ExistingPeriodicWorkPolicy ordinals
    public static final int REPLACE = 0;
    public static final int KEEP = 1;
    public static final int UPDATE = 2;

    static WorkManager instance;

    final Context context;
    final Handler handler = new Handler(Looper.getMainLooper());
    final Map<String, PeriodicWorkRequest> requests = new HashMap<>();
    final Map<String, Runnable> runs = new HashMap<>();

    WorkManager(Context context) {
        this.context = context;
    }

    // Throws until initialize was called for this application, as WorkManager does.
    public static synchronized WorkManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            throw new IllegalStateException("WorkManager is not initialized properly");
        }
        return instance;
    }

    public static synchronized void initialize(Context context, Configuration configuration) {
        instance = new WorkManager(context.getApplicationContext());
    }

    // The request scheduled under a unique name, or null.
    public synchronized PeriodicWorkRequest getScheduled(String uniqueName) {
        return requests.get(uniqueName);
    }

    synchronized void enqueueUniquePeriodic(String uniqueName, int policy, PeriodicWorkRequest request) {
        PeriodicWorkRequest existing = requests.get(uniqueName);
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
                PeriodicWorkRequest current = getScheduled(uniqueName);
                runWorker(current);
                handler.postDelayed(this, current.intervalMillis);
            }
        };
        runs.put(uniqueName, run);
        handler.post(run);
    }

    void runWorker(PeriodicWorkRequest request) {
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
