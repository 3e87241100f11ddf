// Stand-in for Room's SupportSQLiteStatement: a compiled write statement on android.database.sqlite.
package androidx.sqlite.db;

import android.database.sqlite.SQLiteStatement;

/**
 * In the library this is an interface; here it is a class that exposes the statement it wraps.
 */
public class SupportSQLiteStatement {
    public final SQLiteStatement statement;

    public SupportSQLiteStatement(SQLiteStatement statement) {
        this.statement = statement;
    }

    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    public void bindString(int index, String value) {
        statement.bindString(index, value);
    }

    public void bindNull(int index) {
        statement.bindNull(index);
    }

    public int executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }
}
