/*
 * Finishes an activity when the Home key is pressed. It does this by reacting to the system
 * broadcast that closes system dialogs when that broadcast's "reason" extra is "homekey". The
 * constructor builds the filter. The listener and receiver are public fields that start null, and
 * the receiver acts only once a listener is set.
 */
package app.vpn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.handlers.VpnActivity;

public final class HomeKeyWatcher {

    public final Context context;
    public final IntentFilter filter;
    public HomeKeyListener listener;
    public HomeKeyReceiver receiver;

    /**
     * Create watcher for the Home key.
     *
     * @param ctx context
     */
    public HomeKeyWatcher(Context ctx) {
        this.context = ctx;
        filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    public interface HomeKeyListener {
    }

    public final class HomeKeyReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context ctx, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                if (reason != null && HomeKeyWatcher.this.listener != null) {
                    // The listener is cast to VpnActivity, so a listener of any other type throws
                    // ClassCastException here.
                    if (reason.equals("homekey")) {
                        ((VpnActivity) HomeKeyWatcher.this.listener).activity.finish();
                        return;
                    }
                    return;
                }
                return;
            }
            return;
        }
    }
}
