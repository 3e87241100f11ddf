// Stand-in for Play Core's AppUpdateManager. The Play Store is not here: no update is available
// unless setAvailableUpdate was called; the flexible flow's download finishes on the main looper
// and DOWNLOADED (11) goes to the registered listeners.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;

import java.util.ArrayList;
import java.util.List;

public final class AppUpdateManager {
    static AppUpdateInfo availableUpdate;

    final Context context;
    final List<InstallStateUpdatedListener> listeners = new ArrayList<>();
    // Set once completeUpdate() ran
    public boolean updateCompleted;

    public AppUpdateManager(Context context) {
        this.context = context;
    }

    // Makes an update available (null: none), as the store would.
    public static void setAvailableUpdate(AppUpdateInfo info) {
        availableUpdate = info;
    }

    public Task<AppUpdateInfo> getUpdateInfo() {
        AppUpdateInfo info = availableUpdate;
        TaskCompletionSource<AppUpdateInfo> source = new TaskCompletionSource<>();
        source.setResult(info != null ? info : new AppUpdateInfo(AppUpdateInfo.UPDATE_NOT_AVAILABLE, false));
        return source.task;
    }

    public synchronized void registerListener(InstallStateUpdatedListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregisterListener(InstallStateUpdatedListener listener) {
        listeners.remove(listener);
    }

    // Starts the flexible flow; false when the update cannot be installed that way.
    public boolean startUpdateFlowForResult(AppUpdateInfo info, Activity activity, int requestCode) {
        if (info.availability != AppUpdateInfo.UPDATE_AVAILABLE || !info.flexibleAllowed) {
            return false;
        }
        new Handler(context.getMainLooper()).post(() -> {
            InstallState state = new InstallState(InstallState.DOWNLOADED);
            List<InstallStateUpdatedListener> current;
            synchronized (this) {
                current = new ArrayList<>(listeners);
            }
            for (InstallStateUpdatedListener listener : current) {
                listener.onStateUpdate(state);
            }
        });
        return true;
    }

    public void completeUpdate() {
        updateCompleted = true;
    }
}
