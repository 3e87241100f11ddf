package app.vpn;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;

import com.normerel.YFApp;

import state.ConnectionState;
import state.StateStore;

/**
 * Samples device-wide traffic once a second on the main thread while the state is connected.
 */
public final class TrafficMonitor {

    public Handler handler;
    public final Runnable updateRunnable = new Runnable() {
        @Override
        public final void run() {
            // When not connected, nothing is reposted and the loop ends; start() must be called
            // again to resume.
            if (state.isConnected()) {
                long now = System.currentTimeMillis();
                float sec = (now - lastSampleTime) / 1000.0f;
                long rxTotal = TrafficStats.getTotalRxBytes();
                long txTotal = TrafficStats.getTotalTxBytes();
                // Negative differences are clamped to 0. Example: 3,000,000 new bytes over 1.5 s
                // gives a delta of 1,500,000 and a rate of 1,000,000 B/s, shown as "977 KB/s". The
                // first sample can come in the millisecond of start(): no time has passed, rate 0.
                long rxDelta = Math.max(rxTotal - lastRxBytes, 0) / 2;
                long txDelta = Math.max(txTotal - lastTxBytes, 0) / 2;
                totalRxBytes += rxDelta;
                totalTxBytes += txDelta;
                String details = "↓ " + AppUtils.formatBytes(totalRxBytes) +
                        " | " + AppUtils.formatBytes(sec > 0 ? (long) (rxDelta / sec) : 0) +
                        "/s ↑ " + AppUtils.formatBytes(totalTxBytes) +
                        " | " + AppUtils.formatBytes(sec > 0 ? (long) (txDelta / sec) : 0) +
                        "/s";
                notifier.show(ConnectionState.CONNECTED, details);
                // The baseline advances only after the notification is shown.
                lastRxBytes = rxTotal;
                lastTxBytes = txTotal;
                lastSampleTime = now;
                handler.postDelayed(updateRunnable, 1000);
            }
        }
    };
    public final VpnNotifier notifier;
    public final StateStore state;
    public long totalRxBytes = 0;
    public long totalTxBytes = 0;
    public long lastRxBytes = 0;
    public long lastTxBytes = 0;
    public long lastSampleTime = 0;

    /**
     * Create a TrafficMonitor instance.
     *
     * @param ctx context used to build notifier
     */
    public TrafficMonitor(Context ctx) {
        state = YFApp.instance.vpnStateHolder;
        notifier = new VpnNotifier(ctx);
    }

    /**
     * Start periodic traffic sampling.
     */
    public final void start() {
        // Totals restart at zero, and the baseline is taken now so earlier traffic is not counted.
        lastSampleTime = System.currentTimeMillis();
        lastRxBytes = TrafficStats.getTotalRxBytes();
        lastTxBytes = TrafficStats.getTotalTxBytes();
        totalRxBytes = 0;
        totalTxBytes = 0;
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(updateRunnable, 0);
    }
}
