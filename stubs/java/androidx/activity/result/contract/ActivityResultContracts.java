// Stand-in for AndroidX's ActivityResultContracts.StartActivityForResult: the intent goes out as
// given and the answer comes back as an ActivityResult.
package androidx.activity.result.contract;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

public final class ActivityResultContracts {
    public static class StartActivityForResult {
        public Intent createIntent(Context context, Intent input) {
            return input;
        }

        public ActivityResult parseResult(int resultCode, Intent intent) {
            return new ActivityResult(resultCode, intent);
        }
    }
}
