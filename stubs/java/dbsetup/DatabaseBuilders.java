// Stand-in for Room's Room.databaseBuilder.
package dbsetup;

import android.content.Context;

import roomdb.BaseDatabase;

public final class DatabaseBuilders {
    public static BaseDatabase.Builder databaseBuilder(Context context, Class klass, String name) {
        return new BaseDatabase.Builder(context, klass, name);
    }
}
