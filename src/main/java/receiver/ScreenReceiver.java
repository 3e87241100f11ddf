package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.normerel.YFApp;

import app.vpn.TrafficMonitor;

/**
 * The traffic figures stop while the screen is off and go on when it is back on.
 */
public final class ScreenReceiver extends BroadcastReceiver {
    public final YFApp app;

    public ScreenReceiver(YFApp app) {
        this.app = app;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        TrafficMonitor monitor = app.trafficMonitor;
        if (monitor.handler == null) {
            return;
        }
        monitor.handler.removeCallbacks(monitor.updateRunnable);
        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            monitor.handler.post(monitor.updateRunnable);
        }
    }
}
