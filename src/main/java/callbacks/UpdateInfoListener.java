package callbacks;

import com.normerel.ui.MainActivity;

import app.vpn.UpdateManager;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.gms.tasks.Task;

/**
 * 5: an update that may be installed in the background starts the flexible flow; its download is
 * reported to the update manager's install listener.
 */
public final class UpdateInfoListener implements Task.Listener {
    public final UpdateManager manager;
    public final int action;
    public final MainActivity activity;

    public UpdateInfoListener(UpdateManager manager, int action, MainActivity activity) {
        this.manager = manager;
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        AppUpdateInfo info = (AppUpdateInfo) result;
        if (info.availability == AppUpdateInfo.UPDATE_AVAILABLE && info.flexibleAllowed) {
            manager.appUpdateManager.registerListener(manager.installListener);
            manager.appUpdateManager.startUpdateFlowForResult(info, activity, 88);
        }
    }
}
