// Stand-in for Room's DatabaseConfiguration: what the database's open helper is built from.
package androidx.room;

import android.content.Context;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

public class DatabaseConfiguration {
    public final Context context;
    public final String name;
    public final SupportSQLiteOpenHelper.Factory openHelperFactory;

    public DatabaseConfiguration(Context context, String name, SupportSQLiteOpenHelper.Factory openHelperFactory) {
        this.context = context;
        this.name = name;
        this.openHelperFactory = openHelperFactory;
    }
}
