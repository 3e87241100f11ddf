/*
 * A reusable statement that removes every row from the logs table in one step.
 */
package app.data.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class LogClearQuery extends SharedSQLiteStatement {
    @Override
    public final String createQuery() {
        return "DELETE FROM logs";
    }

    public LogClearQuery(RoomDatabase database) {
        super(database);
    }
}
