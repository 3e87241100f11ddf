// Stand-in for Room's MultiInstanceInvalidationService: relays table changes between database instances
// in separate processes. The app runs in one process, so there is nothing to bind to.
package androidx.room;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MultiInstanceInvalidationService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
