/*
 * Click handler that finishes the given activity when its action code is 1; for any other code a
 * click does nothing.
 */
package navigation;

import android.app.Activity;
import android.view.View;

/**
 * Action 1: the toolbar's navigation button closes the screen.
 */
public final class NavigationClickListener implements View.OnClickListener {
    public final int action;
    public final Activity activity;

    public NavigationClickListener(int action, Activity activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 1:
                activity.finish();
                break;
        }
    }
}
