// Stand-in for Play services Tasks' success-listener queue entry: runs the listener on its executor.
package com.google.android.gms.tasks;

import java.util.concurrent.Executor;


public final class SuccessListener implements Task.Listener {
    final Executor executor;
    final Task.Listener listener;

    public SuccessListener(Executor executor, Task.Listener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object result) {
        executor.execute(() -> listener.onSuccess(result));
    }
}
