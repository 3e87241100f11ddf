// Stand-in for AndroidX SplashScreen (before API 31): install() leaves the splash theme for the
// theme named by postSplashScreenTheme; without one the activity keeps its own theme.
package androidx.core.splashscreen;

import android.app.Activity;
import android.util.TypedValue;

import com.normerel.R;

public class SplashScreenCompat {
    public final Activity activity;

    public SplashScreenCompat(Activity activity) {
        this.activity = activity;
    }

    public void install() {
        TypedValue value = new TypedValue();
        if (activity.getTheme().resolveAttribute(R.attr.postSplashScreenTheme, value, true) && value.resourceId != 0) {
            activity.setTheme(value.resourceId);
        }
    }
}
