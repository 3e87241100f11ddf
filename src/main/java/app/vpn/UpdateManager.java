package app.vpn;

import com.google.android.play.core.appupdate.AppUpdateManager;

/**
 * Shared holder for the update manager, its callback and its install listener.
 */
public final class UpdateManager {

    public static UpdateManager instance;
    public AppUpdateManager appUpdateManager;
    public UpdateCallback listener;
    public final InstallStateListener installListener = new InstallStateListener(this);

    /**
     * Create update manager helper.
     */
    public UpdateManager() {
    }

    /**
     * Return the shared instance, creating it on first use.
     *
     * @return shared update manager
     */
    public static UpdateManager getInstance() {
        // Created on the first call; later calls return the same instance.
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    public interface UpdateCallback {
    }
}
