// Stand-in for Play services Tasks' TaskCompletionSource: completes its task once.
package com.google.android.gms.tasks;


public final class TaskCompletionSource<T> {
    public final Task<T> task = new Task<>();

    public void setResult(T result) {
        task.complete(result, null);
    }

    public void setException(Exception exception) {
        task.complete(null, exception);
    }
}
