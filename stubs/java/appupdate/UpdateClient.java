// Stand-in for Play Core's AppUpdateManager. The Play Store is not here: no update is available
// unless setAvailableUpdate was called; the flexible flow's download finishes on the main looper
// and DOWNLOADED (11) goes to the registered listeners.
package appupdate;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.google.android.play.core.install.InstallState;

import java.util.ArrayList;
import java.util.List;

import tasks.Task;
import tasks.TaskSource;
import com.google.android.play.core.install.InstallStateUpdatedListener;

public final class UpdateClient {
    static UpdateInfo availableUpdate;

    final Context context;
    final List<InstallStateUpdatedListener> listeners = new ArrayList<>();
    // Set once completeUpdate() ran
    public boolean updateCompleted;

    public UpdateClient(Context context) {
        this.context = context;
    }

    // Makes an update available (null: none), as the store would.
    public static void setAvailableUpdate(UpdateInfo info) {
        availableUpdate = info;
    }

    public Task<UpdateInfo> getUpdateInfo() {
        UpdateInfo info = availableUpdate;
        TaskSource<UpdateInfo> source = new TaskSource<>();
        source.setResult(info != null ? info : new UpdateInfo(UpdateInfo.UPDATE_NOT_AVAILABLE, false));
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
    public boolean startUpdateFlowForResult(UpdateInfo info, Activity activity, int requestCode) {
        if (info.availability != UpdateInfo.UPDATE_AVAILABLE || !info.flexibleAllowed) {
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
