package com.normerel.vpn;

import android.content.Intent;
import android.net.VpnService;

import com.normerel.YFApp;

import app.vpn.VpnNotifier;

/**
 * Receives the actions AppService forwards while PREF_SERVICE_SYNC is on; "D" stops it.
 */
public class YFVPNService extends VpnService {

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(1337, new VpnNotifier(this).buildNotification(YFApp.instance.vpnStateHolder.state, ""));
        if (intent != null && "D".equals(intent.getAction())) {
            stopSelf();
        }
        return START_NOT_STICKY;
    }
}
