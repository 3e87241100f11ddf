// Stand-in for Room's Room.databaseBuilder.
package androidx.room;

import android.content.Context;

public final class Room {
    /**
     * The builder here has no configuration methods, unlike Room's.
     */
    public static RoomDatabase.Builder databaseBuilder(Context context, Class klass, String name) {
        return new RoomDatabase.Builder(context, klass, name);
    }
}
