package app.handlers;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.normerel.ui.MainActivity;

import state.ConnectionState;
import state.StateStore;
import tasks.FirebaseTokenTask;

/**
 * The main screen's state listener, and the result of the VPN consent dialog.
 */
public final class StateCallback implements StateStore.Listener, ActivityResultCallback {
    public final MainActivity activity;

    public StateCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStateChanged(ConnectionState state) {
        activity.runOnUiThread(() -> {
            activity.setConnectionState(state);
            // Once connected, the chosen server is shown again with its address as the new IP.
            if (state == ConnectionState.CONNECTED) {
                new Thread(new FirebaseTokenTask(activity, 11, activity.settings.getServerId())).start();
            }
        });
    }

    @Override
    public final void onActivityResult(Object result) {
        // Consent given starts the service; a refusal puts back the state the service holds.
        if (((ActivityResult) result).getResultCode() == Activity.RESULT_OK) {
            activity.startVpnService();
        } else {
            activity.setConnectionState(activity.connectionModel.state);
        }
    }
}
