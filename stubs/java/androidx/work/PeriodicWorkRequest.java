// Stand-in for WorkManager's PeriodicWorkRequest: a worker class run every interval.
package androidx.work;


import java.util.UUID;
import java.util.concurrent.TimeUnit;

public final class PeriodicWorkRequest {
    // WorkManager's minimum periodic interval
    public static final long MIN_INTERVAL_MILLIS = TimeUnit.MINUTES.toMillis(15);

    public final UUID id = UUID.randomUUID();
    public final Class<? extends ListenableWorker> workerClass;
    public final long intervalMillis;

    PeriodicWorkRequest(Builder builder) {
        workerClass = builder.workerClass;
        // Intervals under 15 minutes are raised to 15 minutes, as WorkManager does, but this stub
        // keeps no flex interval.
        intervalMillis = Math.max(builder.intervalMillis, MIN_INTERVAL_MILLIS);
    }

    public static final class Builder {
        final Class<? extends ListenableWorker> workerClass;
        final long intervalMillis;

        public Builder(Class<? extends ListenableWorker> workerClass, long repeatInterval, TimeUnit unit) {
            this.workerClass = workerClass;
            intervalMillis = unit.toMillis(repeatInterval);
        }

        public PeriodicWorkRequest build() {
            return new PeriodicWorkRequest(this);
        }
    }
}
