/*
 * A reusable statement that deletes the rows with the lowest ids, as many as the bound limit.
 */
package app.data.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class LogTrimQuery extends SharedSQLiteStatement {
    @Override
    public final String createQuery() {
        return "DELETE FROM logs WHERE id IN (SELECT id FROM logs ORDER BY id ASC LIMIT ?)";
    }

    public LogTrimQuery(RoomDatabase database) {
        super(database);
    }
}
