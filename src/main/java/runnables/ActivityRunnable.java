/*
 * Runnable with two jobs chosen by action. Code 13 hands the owner MainActivity to
 * showErrorIfNoServers. Any other code treats the owner as a SettingsActivity and deletes each
 * stored excluded app whose package label it reports as empty.
 */
package runnables;

import com.normerel.YFApp;
import com.normerel.ui.MainActivity;
import com.normerel.ui.SettingsActivity;

import app.data.dao.ExcludeAppDao;
import entity.ExcludeApp;

/**
 * 13 shows the no-servers error on the main screen; 14 drops stored excluded apps that are no
 * longer installed.
 */
public final class ActivityRunnable implements Runnable {
    public final int action;
    public final Object owner;

    public ActivityRunnable(int action, Object owner) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (action) {
            case 13:
                MainActivity.showErrorIfNoServers((MainActivity) owner);
                break;
            default:
                SettingsActivity activity = (SettingsActivity) owner;
                ExcludeAppDao dao = YFApp.instance.database.excludeAppDao();
                // The list returned by getAll is walked once, and each row whose package yields an
                // empty label is deleted by its pkg.
                for (ExcludeApp app : dao.getAll()) {
                    if (activity.getAppLabel(app.pkg).isEmpty()) {
                        dao.deleteByPackage(app.pkg);
                    }
                }
                break;
        }
    }
}
