/*
 * Periodic work run by WorkManager that posts a MainThreadTask to the main looper and reports
 * success at once. The posted task runs later on the main thread, and its outcome never changes
 * the result returned here.
 */
package com.normerel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import tasks.MainThreadTask;

public class YFWorker extends Worker {
    public final Context appContext;
    public YFWorker(Context context, WorkerParameters params) {
        super(context, params);
        appContext = context;
    }

    @Override
    public final ListenableWorker.Result.Success doWork() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new MainThreadTask(12, this));
        return new ListenableWorker.Result.Success();
    }
}
