/*
 * Implements the log operations on Room, and each write runs in its own transaction. Inserts and
 * deletes go through entity adapters. Trimming uses one shared statement that each call acquires,
 * binds, runs and hands back. getCount and getBefore query once and release their query before
 * returning, while observeAll hands its query to a callable that the invalidation tracker reruns
 * whenever logs changes.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomTrackingLiveData;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import entity.LogEntry;

public final class LogDaoImpl implements LogDao {
    public final RoomDatabase db;
    public final LogInsertAdapter insertAdapter;
    public final LogDeleteAdapter deleteAdapter;
    public final LogTrimQuery trimQuery;

    public LogDaoImpl(RoomDatabase database) {
        this.db = database;
        this.insertAdapter = new LogInsertAdapter(database);
        this.deleteAdapter = new LogDeleteAdapter(database);
        this.trimQuery = new LogTrimQuery(database);
        new LogClearQuery(database);
    }

    @Override
    public void insert(LogEntry logEntry) {
        // Room's guard against running this blocking write from inside a suspending transaction.
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            this.insertAdapter.insert(logEntry);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void deleteAll(List<LogEntry> list) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // The whole list goes through one beginTransaction()/endTransaction() pair; if any delete throws,
            // setTransactionSuccessful() is skipped.
            this.deleteAdapter.handleMultiple(list);
            // An empty list deletes nothing, yet the transaction still commits.
            this.db.setTransactionSuccessful();
        } finally {
            // endTransaction() sits in finally so it runs on both the success and failure paths.
            this.db.endTransaction();
        }
    }

    @Override
    public void deleteOldest(int count) {
        this.db.assertNotSuspendingTransaction();
        // The shared statement is taken and bound before the transaction starts, and it is handed
        // back in finally after the transaction ends.
        SupportSQLiteStatement statement = this.trimQuery.acquire();
        // count is how many lowest-id rows to remove: with ids 1 to 10 and count 3, rows 1, 2 and
        // 3 go. A count of 0 removes none, and a negative count means no limit in SQLite, so every
        // row goes.
        statement.bindLong(1, count);
        this.db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.trimQuery.release(statement);
        }
    }

    @Override
    public int getCount() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(id) FROM logs", 0);
        this.db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.db, query);
        try {
            // COUNT returns exactly one row, so this reads the total, and the 0 fallback covers an
            // empty cursor. COUNT(id) skips NULL ids.
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
            return 0;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public ArrayList<LogEntry> getBefore(long before) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM logs WHERE timeMs < ?", 1);
        // The bound time is exclusive: with before set to 1000, a row at 999 is returned and a row
        // at exactly 1000 is not.
        query.bindLong(1, before);
        this.db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.db, query);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int timeMsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timeMs");
            int levelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "level");
            int categoryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "category");
            int messageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "message");
            ArrayList<LogEntry> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                LogEntry logEntry = new LogEntry(cursor.getLong(timeMsIndex), cursor.isNull(levelIndex) ? null : cursor.getString(levelIndex), cursor.isNull(categoryIndex) ? null : cursor.getString(categoryIndex), cursor.isNull(messageIndex) ? null : cursor.getString(messageIndex));
                // id is not a constructor argument, so it is set after the entity is built.
                logEntry.id = cursor.getInt(idIndex);
                arrayList.add(logEntry);
            }
            return arrayList;
        } finally {
            cursor.close();
            // This query is used once, so it is released right after the cursor closes.
            query.release();
        }
    }

    @Override
    public RoomTrackingLiveData observeAll() {
        // There is no ORDER BY, so row order is left to SQLite; the callable keeps this query and
        // releases it only when finalized.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM logs", 0);
        return this.db.getInvalidationTracker().createLiveData(new String[]{"logs"}, new LogListCallable(this, query));
    }

}
