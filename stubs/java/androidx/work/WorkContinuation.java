// Stand-in for WorkManager's WorkContinuation for unique periodic work.
package androidx.work;

import java.util.List;


public final class WorkContinuation {
    final WorkManager scheduler;
    final String uniqueName;
    final int existingPolicy;
    final List<PeriodicWorkRequest> requests;

    public WorkContinuation(WorkManager scheduler, String uniqueName, int existingPolicy, List<PeriodicWorkRequest> requests) {
        this.scheduler = scheduler;
        this.uniqueName = uniqueName;
        this.existingPolicy = existingPolicy;
        this.requests = requests;
    }

    public void enqueue() {
        // Unique periodic work holds a single request
        scheduler.enqueueUniquePeriodic(uniqueName, existingPolicy, requests.get(0));
    }
}
