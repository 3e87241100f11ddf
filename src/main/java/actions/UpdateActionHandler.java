/*
 * Neither method reads action. Each casts activity to the screen it expects (MainActivity for the
 * download callback, SettingsActivity for the result), so a handler built with the other screen
 * throws ClassCastException.
 */
package actions;

import android.app.Activity;
import android.widget.Button;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.normerel.R;
import com.normerel.ui.MainActivity;
import com.normerel.ui.SettingsActivity;

import app.handlers.VpnToggleClickListener;
import app.vpn.UpdateManager;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * 8: the main screen's update callback, which offers a restart once an update is downloaded.
 * 9: the settings screen's result callback, which offers the reconnect after a change.
 */
public final class UpdateActionHandler implements UpdateManager.UpdateCallback, ActivityResultCallback {
    public final int action;
    public final Activity activity;

    public UpdateActionHandler(int action, Activity activity) {
        this.action = action;
        this.activity = activity;
    }

    /**
     * Builds a dialog with the downloaded message and a single restart button as its custom view.
     * The button's clicks go to a new VpnToggleClickListener.
     */
    public final void onUpdateDownloaded() {
        MainActivity that = (MainActivity) activity;
        Button restart = new Button(that);
        restart.setText(R.string.update_restart);
        restart.setOnClickListener(new VpnToggleClickListener());
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(that, R.style.AlertDialogTheme);
        // Message and view are set on the builder's params P directly, before show() creates the
        // dialog from them.
        builder.P.mMessage = that.getString(R.string.update_downloaded);
        builder.P.mView = restart;
        builder.show();
    }

    @Override
    public final void onActivityResult(Object result) {
        // Only RESULT_OK offers the reconnect; a cancelled or any other result code does nothing.
        if (((ActivityResult) result).getResultCode() == Activity.RESULT_OK) {
            ((SettingsActivity) activity).showReconnectDialog();
        }
    }
}
