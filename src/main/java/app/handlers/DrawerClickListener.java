/*
 * One click listener for two MainActivity controls: action 0 opens the start-side navigation
 * drawer, and any other value calls AppUtils.openVpnSettings with the activity.
 */
package app.handlers;

import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import app.vpn.AppUtils;
import com.normerel.ui.MainActivity;

public final class DrawerClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int action;

    public DrawerClickListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                MainActivity that = activity;

                DrawerLayout drawerLayout = that.drawerLayout;

                // Throws IllegalArgumentException when no drawer has that gravity.
                drawerLayout.openDrawer(Gravity.START);
                break;
            default:
                // that was declared under case 0 but its scope is the whole switch block, so here
                // it is only reassigned.
                that = activity;

                AppUtils.openVpnSettings(that);
                break;
        }
    }
}
