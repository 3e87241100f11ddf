/*
 * One dialog button handler serves two screens, chosen by action. With 0 it puts MainActivity into
 * its loading state and sends it the service action "I"; with any other value SettingsActivity
 * sends its service intent.
 */
package app.handlers;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

import com.normerel.ui.MainActivity;
import com.normerel.ui.SettingsActivity;

public final class ActivityDialogClickListener implements DialogInterface.OnClickListener {
    public final AppCompatActivity target;
    public final int action;

    public ActivityDialogClickListener(AppCompatActivity target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface d, int w) {
        switch (action) {
            case 0:
                // Action 0 needs target to be a MainActivity, and any other value needs a
                // SettingsActivity; a mismatch throws ClassCastException here.
                MainActivity that = (MainActivity) this.target;

                that.setLoading(true);
                that.sendServiceAction("I");
                break;
            default:
                SettingsActivity that1 = (SettingsActivity) this.target;

                that1.sendVpnServiceIntent();
                break;
        }
    }
}
