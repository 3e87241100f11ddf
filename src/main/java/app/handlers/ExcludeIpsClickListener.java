/*
 * Click listener for the exclude-addresses screen: action 0 closes the screen with finish(), and
 * any other value adds the typed address through addIpAddress().
 */
package app.handlers;

import android.view.View;

import com.normerel.ui.SettingsExcludeIpsActivity;

public final class ExcludeIpsClickListener implements View.OnClickListener {
    public final SettingsExcludeIpsActivity activity;
    public final int action;

    public ExcludeIpsClickListener(SettingsExcludeIpsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                SettingsExcludeIpsActivity that = activity;

                that.finish();
                break;

            default:
                // Reuses the switch-scoped variable declared under case 0.
                that = activity;

                that.addIpAddress();
                break;
        }
    }
}
