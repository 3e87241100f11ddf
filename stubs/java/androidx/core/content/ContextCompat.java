// Stand-in for AndroidX ContextCompat: permission check, service start and colour lookup.
package androidx.core.content;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;

public final class ContextCompat {
    public static final Object lock = new Object();

    public static int checkPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    public static final class ServiceStarter {
        public static ComponentName startForegroundService(Context context, Intent intent) {
            return Build.VERSION.SDK_INT >= 26 ? context.startForegroundService(intent) : context.startService(intent);
        }
    }

    public static final class ColorResolver {
        /**
         * This stub needs API 23 for Context.getColor; AndroidX falls back to Resources.getColor
         * on older versions.
         */
        public static int getColor(Context context, int id) {
            return context.getColor(id);
        }
    }
}
