// Stand-in for Room's RoomSQLiteQuery: a read query's SQL and its bound arguments.
package g1;

import android.database.sqlite.SQLiteProgram;

import java.util.Arrays;

public class r_2 {
    public final String sql;
    // Indexed from 1, as SQLite numbers its parameters.
    private final Object[] args;

    private r_2(int argCount, String sql) {
        this.sql = sql;
        this.args = new Object[argCount + 1];
    }

    public static r_2 n(int argCount, String sql) {
        return new r_2(argCount, sql);
    }

    public void K(int index, long value) {
        args[index] = value;
    }

    public void m(int index, String value) {
        args[index] = value;
    }

    public void r(int index) {
        args[index] = null;
    }

    // Released: the query is not used again, so its arguments are dropped.
    public void A() {
        Arrays.fill(args, null);
    }

    public void bindTo(SQLiteProgram program) {
        for (int i = 1; i < args.length; i++) {
            if (args[i] == null) {
                program.bindNull(i);
            } else if (args[i] instanceof Long) {
                program.bindLong(i, (Long) args[i]);
            } else {
                program.bindString(i, (String) args[i]);
            }
        }
    }
}
