// Stand-in for strongSwan's CharonVpnService: the charon daemon without a tunnel. It takes the next
// profile, resolves its gateway on a background thread and reports every state change on the main
// looper to mService, then posts buildNotification(false) under getNotificationID().
package org.strongswan.android.logic;

import android.app.Notification;
import android.app.NotificationManager;
import android.net.VpnService;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.logic.VpnStateService.ErrorState;
import org.strongswan.android.logic.VpnStateService.State;

import java.net.InetAddress;
import java.net.UnknownHostException;

public abstract class CharonVpnService extends VpnService {
    public VpnStateService mService;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    // The profile the daemon works on; results for an older profile are dropped.
    private volatile VpnProfile currentProfile;

    public abstract int getNotificationID();

    public abstract Notification buildNotification(boolean publicVersion);

    public abstract Class<?> getMainActivityClass();

    @Override
    public void onCreate() {
        super.onCreate();
        mService = new VpnStateService();
    }

    @Override
    public void onDestroy() {
        currentProfile = null;
        mService.set(null, State.DISABLED, mService.getErrorState());
        super.onDestroy();
    }

    /** Starts a connection with the given profile; null ends the current one. */
    public void setNextProfile(VpnProfile profile) {
        currentProfile = profile;
        if (profile == null) {
            mainHandler.post(() -> {
                if (currentProfile != null) {
                    return;
                }
                if (mService.getState() == State.CONNECTED) {
                    report(null, State.DISCONNECTING, ErrorState.NO_ERROR);
                }
                mService.set(null, State.DISABLED, mService.getErrorState());
            });
            return;
        }
        mainHandler.post(() -> {
            if (currentProfile == profile) {
                report(profile, State.CONNECTING, ErrorState.NO_ERROR);
            }
        });
        new Thread(() -> {
            ErrorState error = ErrorState.NO_ERROR;
            try {
                InetAddress.getByName(profile.getGateway());
                if (TextUtils.isEmpty(profile.getUsername()) || TextUtils.isEmpty(profile.getPassword())) {
                    error = ErrorState.PASSWORD_MISSING;
                }
            } catch (UnknownHostException e) {
                error = ErrorState.LOOKUP_FAILED;
            }
            ErrorState result = error;
            mainHandler.post(() -> {
                if (currentProfile == profile) {
                    report(profile, result == ErrorState.NO_ERROR ? State.CONNECTED : State.CONNECTING, result);
                }
            });
        }).start();
    }

    private void report(VpnProfile profile, State state, ErrorState error) {
        mService.set(profile, state, error);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.notify(getNotificationID(), buildNotification(false));
    }
}
