// Stand-in for Room's CursorUtil: finds a result column by name.
package androidx.room.util;

import android.database.Cursor;

public final class CursorUtil {
    public static int getColumnIndexOrThrow(Cursor cursor, String name) {
        return cursor.getColumnIndexOrThrow(name);
    }
}
