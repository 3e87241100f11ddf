package app.handlers;

import android.app.Activity;
import android.view.MenuItem;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.widget.Toolbar;

import com.normerel.ui.SettingsActivity;

/**
 * Receives results from screens launched by SettingsActivity and offers a reconnect only when one
 * returns RESULT_OK; it also serves as the settings toolbar's menu listener.
 */
public final class SettingsResultListener implements ActivityResultCallback, Toolbar.OnMenuItemClickListener {
    public final SettingsActivity activity;

    public SettingsResultListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object result) {
        final ActivityResult activityResult = (ActivityResult) result;
        final SettingsActivity that = this.activity;

        // A cancelled result or any other code shows no dialog; ExcludedIpsObserver sets RESULT_OK
        // after a removal, for example.
        if (activityResult.getResultCode() == Activity.RESULT_OK) {
            that.showReconnectDialog();
        }
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // The Settings toolbar has no menu items of its own.
        return false;
    }
}
