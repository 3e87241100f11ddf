// Stand-in for Room's RoomSQLiteQuery: a read query's SQL and its bound arguments.
package androidx.room;

import android.database.sqlite.SQLiteProgram;

import java.util.Arrays;

public class RoomSQLiteQuery {
    public final String sql;
    // Indexed from 1, as SQLite numbers its parameters.
    private final Object[] args;

    private RoomSQLiteQuery(String sql, int argCount) {
        this.sql = sql;
        this.args = new Object[argCount + 1];
    }

    public static RoomSQLiteQuery acquire(String sql, int argCount) {
        return new RoomSQLiteQuery(sql, argCount);
    }

    public void bindLong(int index, long value) {
        args[index] = value;
    }

    public void bindString(int index, String value) {
        args[index] = value;
    }

    public void bindNull(int index) {
        args[index] = null;
    }

    // Released: the query is not used again, so its arguments are dropped.
    public void release() {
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
