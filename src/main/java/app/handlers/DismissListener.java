package app.handlers;

import android.content.DialogInterface;

import com.normerel.ui.MainActivity;

/**
 * Backing out of the policy dialog without agreeing closes the app's main screen.
 */
public final class DismissListener implements DialogInterface.OnCancelListener {
    public final MainActivity activity;

    public DismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
