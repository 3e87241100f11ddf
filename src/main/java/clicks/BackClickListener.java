/*
 * Runs one behaviour chosen by action on each click: action 2 finishes the given activity.
 */
package clicks;

import android.app.Activity;
import android.view.View;

/**
 * Action 2: the toolbar's back arrow closes the screen.
 */
public final class BackClickListener implements View.OnClickListener {
    public final int action;
    public final Activity activity;

    public BackClickListener(int action, Activity activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Any action other than 2 makes the click do nothing.
        switch (action) {
            case 2:
                activity.finish();
                break;
        }
    }
}
