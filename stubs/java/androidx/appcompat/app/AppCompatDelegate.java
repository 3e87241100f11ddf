// Stand-in for AndroidX AppCompatDelegate's default night mode: the global mode and the live
// delegates it is applied to.
package androidx.appcompat.app;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class AppCompatDelegate {
    // -100 follows the system, 1 is MODE_NIGHT_NO, 2 is MODE_NIGHT_YES.
    public static int nightMode = -100;
    public static final Object delegatesLock = new Object();
    public static final ArrayList<WeakReference<AppCompatDelegate>> delegates = new ArrayList<>();
    private final Activity activity;

    public AppCompatDelegate(Activity activity) {
        this.activity = activity;
        synchronized (delegatesLock) {
            delegates.add(new WeakReference<>(this));
        }
    }

    public void remove() {
        synchronized (delegatesLock) {
            delegates.removeIf(ref -> ref.get() == this || ref.get() == null);
        }
    }

    // Puts the night bits of the activity's configuration in line with nightMode.
    public void applyNightMode() {
        if (nightMode != 1 && nightMode != 2) {
            return;
        }
        Resources res = activity.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        int night = nightMode == 2 ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO;
        if ((config.uiMode & Configuration.UI_MODE_NIGHT_MASK) != night) {
            config.uiMode = (config.uiMode & ~Configuration.UI_MODE_NIGHT_MASK) | night;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
    }
}
