/*
 * The connect button and the drawer's close control share this listener class. The action given at
 * construction picks the branch on each click. Only action 0 reads the connection state.
 */
package app.handlers;

import android.view.View;

import com.normerel.ui.MainActivity;

import state.ConnectionState;

/**
 * 0 is the connect button: it turns the VPN off while connected or connecting and on otherwise.
 * 1 closes the drawer.
 */
public final class StateClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int action;

    public StateClickListener(MainActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                // The state is read from the activity's connectionModel at click time, not at
                // construction.
                ConnectionState state = activity.connectionModel.state;
                if (state == ConnectionState.CONNECTED || state == ConnectionState.CONNECTING) {
                    // "D" is the same action string YFVPNService checks before stopping itself.
                    activity.sendServiceAction("D");
                } else {
                    // Any other state, such as disconnected, starts a new connection request.
                    activity.requestVpnConnect();
                }
                break;
            // Every action other than 0 closes the drawers.
            default:
                activity.drawerLayout.closeDrawers();
                break;
        }
    }
}
