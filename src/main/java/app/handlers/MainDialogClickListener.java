/*
 * Dialog button handler for MainActivity: action 0 retries loading the server list with a fresh
 * retry budget. Any other value calls AppUtils.openAppStore, as the update dialog's button does
 * with action 1.
 */
package app.handlers;

import android.content.DialogInterface;

import app.vpn.AppUtils;
import com.normerel.ui.MainActivity;

public final class MainDialogClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final int action;

    public MainDialogClickListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface d, int w) {
        switch (action) {
            case 0:
                MainActivity that = activity;

                that.setLoading(true);

                // Reset before fetchServers so the new attempt starts with five retries.
                that.retriesLeft = 5;

                that.fetchServers();
                break;
            default:
                that = activity;

                AppUtils.openAppStore(that);
                break;
        }
    }
}
