// Stand-in for Room's DatabaseConfiguration: what the database's open helper is built from.
package roomdb;

import android.content.Context;

import sqlite.SqlOpenHelper;

public class DatabaseConfig {
    public final Context context;
    public final String name;
    public final SqlOpenHelper.Factory openHelperFactory;

    public DatabaseConfig(Context context, String name, SqlOpenHelper.Factory openHelperFactory) {
        this.context = context;
        this.name = name;
        this.openHelperFactory = openHelperFactory;
    }
}
