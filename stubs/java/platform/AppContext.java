// Stand-in for Firebase's default app context: the running application.
package platform;

import android.content.Context;

import com.normerel.YFApp;

public final class AppContext {
    public static Context getDefault() {
        return YFApp.instance;
    }
}
