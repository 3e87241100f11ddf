// Stand-in for Room's FrameworkSQLiteDatabase: wraps an android.database.sqlite.SQLiteDatabase.
package sqliteimpl;

import android.database.sqlite.SQLiteDatabase;

public class SqlDatabase {
    public final SQLiteDatabase delegate;

    public SqlDatabase(SQLiteDatabase delegate) {
        this.delegate = delegate;
    }

    public void execSQL(String sql) {
        delegate.execSQL(sql);
    }
}
