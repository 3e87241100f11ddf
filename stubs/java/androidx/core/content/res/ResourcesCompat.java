// Stand-in for AndroidX ResourcesCompat: themed drawable lookup.
package androidx.core.content.res;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

public final class ResourcesCompat {
    public static final ThreadLocal<TypedValue> typedValueCache = new ThreadLocal<>();

    public static final class Loader {
        public static Drawable getDrawable(Resources res, int id, Resources.Theme theme) {
            return res.getDrawable(id, theme);
        }
    }
}
