/*
 * The action code fixed at construction picks the behaviour on every click, and codes other than 0
 * and 1 make the click do nothing. Launching through excludeAppsLauncher rather than startActivity
 * lets the Settings screen receive the result.
 */
package handlers;

import android.content.Intent;
import android.view.View;

import com.normerel.ui.SettingsActivity;
import com.normerel.ui.SettingsExcludeAppsActivity;

/**
 * Settings clicks: action 0 closes the screen, action 1 opens the exclude-apps screen for a result.
 */
public final class ActivityClickListener implements View.OnClickListener {
    public final SettingsActivity activity;
    public final int action;

    public ActivityClickListener(SettingsActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                activity.finish();
                break;
            case 1:
                activity.excludeAppsLauncher.launch(new Intent(activity, SettingsExcludeAppsActivity.class));
                break;
        }
    }
}
