// Stand-in for AndroidX Activity's ActivityResultLauncher: launch(input) starts the registered request.
package androidx.activity.result;

import android.content.Intent;

public abstract class ActivityResultLauncher {
    public abstract void launch(Intent input);
}
