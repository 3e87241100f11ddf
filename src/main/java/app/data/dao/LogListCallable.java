/*
 * Reads every logs row into entities for the LiveData returned by the DAO's observeAll. The
 * tracker calls it again each time the logs table changes, and each run closes its own cursor.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import entity.LogEntry;

public final class LogListCallable implements Callable {
    public final RoomSQLiteQuery query;
    public final LogDaoImpl dao;

    public LogListCallable(LogDaoImpl logDaoImpl, RoomSQLiteQuery query) {
        this.dao = logDaoImpl;
        this.query = query;
    }

    @Override
    public final Object call() {
        Cursor cursor = DBUtil.query(this.dao.db, this.query);
        try {
            // Indexes are resolved by name once per run, and a missing column throws before any
            // row is read.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int timeMsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timeMs");
            int levelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "level");
            int categoryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "category");
            int messageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "message");
            ArrayList<LogEntry> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String level = cursor.isNull(levelIndex) ? null : cursor.getString(levelIndex);
                // Time, level, category and message go through the constructor, and NULL text
                // columns become null; id is set afterwards.
                LogEntry logEntry = new LogEntry(cursor.getLong(timeMsIndex), level, cursor.isNull(categoryIndex) ? null : cursor.getString(categoryIndex), cursor.isNull(messageIndex) ? null : cursor.getString(messageIndex));
                logEntry.id = cursor.getInt(idIndex);
                arrayList.add(logEntry);
            }
            return arrayList;
        } finally {
            cursor.close();
        }
    }

    @Override
    public final void finalize() {
        // Release waits for finalization because every refresh reuses this query.
        this.query.release();
    }
}
