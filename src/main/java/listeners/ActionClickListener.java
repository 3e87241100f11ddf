/*
 * Click handler whose action code picks the effect. Code 1 shows target as a LocationsBottomSheet
 * on the activity's fragment manager under the tag "locations". Any other code marks the policy
 * accepted in the activity's preferences and dismisses target as a Dialog.
 */
package listeners;

import android.app.Dialog;
import android.view.View;

import com.normerel.ui.LocationsBottomSheet;
import com.normerel.ui.MainActivity;

import app.config.AppConstants;

/**
 * 1 opens the server picker; 2 stores the policy acceptance and closes its dialog.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int action;
    public final Object target;

    public ActionClickListener(MainActivity activity, int action, Object target) {
        this.activity = activity;
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 1:
                ((LocationsBottomSheet) target).show(activity.getFragmentManager(), "locations");
                break;
            default:
                // apply() makes the flag visible to later reads at once, but writes it to disk
                // asynchronously.
                activity.settings.prefs.edit().putBoolean(AppConstants.PREF_POLICY_ACCEPTED, true).apply();
                ((Dialog) target).dismiss();
                break;
        }
    }
}
