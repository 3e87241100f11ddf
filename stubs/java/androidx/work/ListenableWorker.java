// Stand-in for WorkManager's ListenableWorker: a worker built with its context and parameters.
package androidx.work;

import android.content.Context;

public abstract class ListenableWorker {
    public final Context context;
    public final WorkerParameters params;

    public ListenableWorker(Context context, WorkerParameters params) {
        this.context = context;
        this.params = params;
    }

    public abstract static class Result {
        public static final class Success extends Result {
        }
    }
}
