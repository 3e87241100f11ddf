// Stand-in for Room's FrameworkSQLiteDatabase: wraps an android.database.sqlite.SQLiteDatabase.
package androidx.sqlite.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * Room's SupportSQLiteDatabase is an interface; this class instead exposes the database it wraps.
 */
public class SupportSQLiteDatabase {
    public final SQLiteDatabase delegate;

    public SupportSQLiteDatabase(SQLiteDatabase delegate) {
        this.delegate = delegate;
    }

    public void execSQL(String sql) {
        delegate.execSQL(sql);
    }
}
