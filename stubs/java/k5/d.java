// Stand-in for Room's CursorUtil: finds a result column by name.
package k5;

import android.database.Cursor;

public final class d {
    public static int k(Cursor cursor, String name) {
        return cursor.getColumnIndexOrThrow(name);
    }
}
