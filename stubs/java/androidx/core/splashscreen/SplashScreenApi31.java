// Stand-in for AndroidX SplashScreen on API 31+: the same theme switch as SplashScreenCompat.
package androidx.core.splashscreen;

import android.app.Activity;

public class SplashScreenApi31 extends SplashScreenCompat {
    public SplashScreenApi31(Activity activity) {
        super(activity);
    }
}
