// Stand-in for AndroidX Activity's ActivityResultLauncher: v(input) starts the registered request.
package androidx.activity.result;

import android.content.Intent;

public abstract class d {
    public abstract void v(Intent input);
}
