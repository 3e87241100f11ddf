// Stand-in for Play services Tasks' TaskExecutors.
package task;

import concurrent.MainThreadExecutor;

public final class TaskExecutors {
    public static final MainThreadExecutor MAIN_THREAD = new MainThreadExecutor();
}
