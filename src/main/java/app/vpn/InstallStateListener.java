package app.vpn;

import com.google.android.play.core.install.InstallState;

import actions.UpdateActionHandler;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.InstallStateUpdatedListener;

/**
 * Handles install state changes for the UpdateManager that owns it.
 */
public final class InstallStateListener implements InstallStateUpdatedListener {

    public final UpdateManager owner;

    /**
     * Listener for update manager installation state.
     *
     * @param manager owner instance
     */
    public InstallStateListener(UpdateManager manager) {
        this.owner = manager;
    }

    @Override
    public final void onStateUpdate(Object obj) {
        InstallState installState = (InstallState) obj;
        UpdateManager manager = owner;
        // For state code 11, the listener first unregisters itself so it runs once. It then calls
        // the callback, or completeUpdate() directly when there is no callback.
        if (installState.installStatus() == 11) {
            AppUpdateManager appManager = manager.appUpdateManager;
            if (appManager != null) {
                appManager.unregisterListener(manager.installListener);
                UpdateManager.UpdateCallback callback = manager.listener;
                // A non-null callback must be an UpdateActionHandler, or the cast throws.
                if (callback != null) {
                    ((UpdateActionHandler) callback).onUpdateDownloaded();
                } else {
                    manager.appUpdateManager.completeUpdate();
                }
            }
        }
    }
}
