// Stand-in for WorkManager's WorkContinuation for unique periodic work.
package workrt;

import java.util.List;

import workreq.PeriodicRequest;

public final class WorkChain {
    final WorkScheduler scheduler;
    final String uniqueName;
    final int existingPolicy;
    final List<PeriodicRequest> requests;

    public WorkChain(WorkScheduler scheduler, String uniqueName, int existingPolicy, List<PeriodicRequest> requests) {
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
