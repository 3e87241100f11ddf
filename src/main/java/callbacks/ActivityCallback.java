package callbacks;

import android.app.Activity;
import android.content.Intent;

import com.normerel.YFApp;
import com.normerel.ui.LocationsBottomSheet;
import com.normerel.ui.SettingsExcludeAppsActivity;

import adapters.ExcludedAppsAdapter;
import adapters.ServerListAdapter;
import entity.ExcludeApp;
import entity.ExcludeIp;
import entity.Server;

/**
 * Action 7: a server picked in the picker. Action 8: an app checked or unchecked on the
 * exclude-apps screen. As a Runnable on a background thread: 9 stores a package, 10 removes it,
 * 11 removes an excluded address.
 */
public final class ActivityCallback implements ServerListAdapter.ItemListener, ExcludedAppsAdapter.Listener, Runnable {
    public final int action;
    public final Object target;

    public ActivityCallback(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onServerSelected(Server server) {
        switch (action) {
            case 7:
                ((LocationsBottomSheet) target).selectLocation(server);
                break;
        }
    }

    @Override
    public final void onAppChecked(model.ExcludeApp app, boolean checked) {
        switch (action) {
            case 8:
                new Thread(new ActivityCallback(checked ? 9 : 10, app.packageName)).start();
                // Like the exclude-IPs screen, a change makes the screen report RESULT_OK.
                ((SettingsExcludeAppsActivity) target).setResult(Activity.RESULT_OK, new Intent());
                break;
        }
    }

    @Override
    public final void run() {
        switch (action) {
            case 9:
                YFApp.instance.database.excludeAppDao().insert(new ExcludeApp((String) target));
                break;
            case 10:
                YFApp.instance.database.excludeAppDao().deleteByPackage((String) target);
                break;
            case 11:
                YFApp.instance.database.excludeIpDao().delete((ExcludeIp) target);
                break;
        }
    }
}
