// Stand-in for Room's SupportSQLiteStatement: a compiled write statement on android.database.sqlite.
package l1;

import android.database.sqlite.SQLiteStatement;

public class f_2 {
    public final SQLiteStatement statement;

    public f_2(SQLiteStatement statement) {
        this.statement = statement;
    }

    public void K(int index, long value) {
        statement.bindLong(index, value);
    }

    public void m(int index, String value) {
        statement.bindString(index, value);
    }

    public void r(int index) {
        statement.bindNull(index);
    }

    public int p() {
        return statement.executeUpdateDelete();
    }
}
