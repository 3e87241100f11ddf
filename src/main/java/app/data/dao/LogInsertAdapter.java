/*
 * Writes one logs row, binding id, time, level, category and message to the five placeholders in
 * that order.
 */
package app.data.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import entity.LogEntry;

public final class LogInsertAdapter extends EntityInsertionAdapter {
    @Override
    public final String createQuery() {
        // nullif binds an id of 0 as NULL, and OR REPLACE replaces a conflicting row instead of
        // failing the insert.
        return "INSERT OR REPLACE INTO `logs` (`id`,`timeMs`,`level`,`category`,`message`) VALUES (nullif(?, 0),?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object item) {
        LogEntry logEntry = (LogEntry) item;
        statement.bindLong(1, logEntry.id);
        // timeMs is a primitive long, so it is bound as a number with no null check.
        statement.bindLong(2, logEntry.timeMs);
        String level = logEntry.level;
        // Each nullable text field is bound as SQL NULL when missing, since bindString is never
        // handed null.
        if (level == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, level);
        }
        String category = logEntry.category;
        if (category == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, category);
        }
        String message = logEntry.message;
        if (message == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, message);
        }
    }

    public LogInsertAdapter(RoomDatabase database) {
        super(database);
    }
}
