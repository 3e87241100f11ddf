// Stand-in for Play services Tasks' Task: a result set once through TaskCompletionSource and
// handed to the queued success listeners; a failed task calls none of them.
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;


public class Task<T> {
    public interface Listener {
        void onSuccess(Object result);
    }

    // Listeners waiting for the result; flushListeners() hands it to them once the task is complete.
    public final List<Listener> listeners = new ArrayList<>();
    boolean complete;
    T result;
    Exception exception;

    // As addOnSuccessListener(listener): the listener runs on the main thread.
    public void addListener(Listener listener) {
        synchronized (this) {
            listeners.add(new SuccessListener(TaskExecutors.MAIN_THREAD, listener));
        }
        flushListeners();
    }

    public void flushListeners() {
        List<Listener> ready;
        synchronized (this) {
            if (!complete) {
                return;
            }
            ready = new ArrayList<>(listeners);
            listeners.clear();
        }
        if (exception == null) {
            for (Listener listener : ready) {
                listener.onSuccess(result);
            }
        }
    }

    void complete(T result, Exception exception) {
        synchronized (this) {
            this.result = result;
            this.exception = exception;
            complete = true;
        }
        flushListeners();
    }
}
