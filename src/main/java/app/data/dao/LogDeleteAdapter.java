package app.data.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import entity.LogEntry;

/**
 * Deletes one logs row chosen only by id; handleMultiple in the DAO runs this bind once per entry,
 * so each entry's id picks its row.
 */
public final class LogDeleteAdapter extends EntityDeletionOrUpdateAdapter {
    @Override
    public final String createQuery() {
        return "DELETE FROM `logs` WHERE `id` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object item) {
        statement.bindLong(1, ((LogEntry) item).id);
    }

    public LogDeleteAdapter(RoomDatabase database) {
        super(database);
    }
}
