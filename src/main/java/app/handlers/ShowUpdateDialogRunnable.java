/*
 * Runs on the UI thread to show the update notice parsed by ConfigResponseCallback. The dialog has
 * a close button and, when showUpdate is true, an update button that opens the app store through
 * MainDialogClickListener action 1.
 */
package app.handlers;

import com.normerel.R;
import com.normerel.ui.MainActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class ShowUpdateDialogRunnable implements Runnable {
    public final String message;
    public final String title;
    public final ConfigResponseCallback owner;
    public final boolean showUpdate;

    public ShowUpdateDialogRunnable(
            ConfigResponseCallback owner, String title, String message, boolean showUpdate
    ) {
        this.owner = owner;
        this.title = title;
        this.message = message;
        this.showUpdate = showUpdate;
    }

    @Override
    public final void run() {
        final ConfigResponseCallback that = this.owner;

        final MainActivity activity = that.activity;

        // The response can arrive after the activity has started closing; a dialog shown then
        // would attach to a window that is going away, so it is skipped.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        // If both are empty, nothing is shown; an empty title with a message gives a dialog
        // without a title.
        if (title.isEmpty() && message.isEmpty()) {
            return;
        }

        final MaterialAlertDialogBuilder alertBuilder = new MaterialAlertDialogBuilder(activity, R.style.AlertDialogTheme);

        if (!title.isEmpty()) {
            alertBuilder.P.mTitle = title;
        }

        alertBuilder.P.mMessage = message;

        // With a null listener, tapping the button still closes the dialog.
        alertBuilder.setNegativeButton(activity.getString(R.string.dialog_close), null);

        if (showUpdate) {
            final MainDialogClickListener positiveAction = new MainDialogClickListener(activity, 1);

            alertBuilder.setPositiveButton(activity.getString(R.string.dialog_update), positiveAction);
        }

        alertBuilder.show();
    }
}
