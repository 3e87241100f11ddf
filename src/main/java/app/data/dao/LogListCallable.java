package app.data.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import entity.LogEntry;

public final class LogListCallable implements Callable {
    public final g1.r_2 query;
    public final LogDaoImpl dao;

    public LogListCallable(LogDaoImpl logDaoImpl, g1.r_2 query) {
        this.dao = logDaoImpl;
        this.query = query;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        Cursor cursor = e6.b_2.r(this.dao.db, this.query);
        try {
            // Columns are found by name, so the column order of SELECT * does not matter.
            int idIndex = k5.d.k(cursor, "id");
            int timeMsIndex = k5.d.k(cursor, "timeMs");
            int levelIndex = k5.d.k(cursor, "level");
            int categoryIndex = k5.d.k(cursor, "category");
            int messageIndex = k5.d.k(cursor, "message");
            ArrayList<LogEntry> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String level = cursor.isNull(levelIndex) ? null : cursor.getString(levelIndex);
                // Arguments follow the constructor order: timeMs, level, category, message.
                LogEntry logEntry = new LogEntry(cursor.getLong(timeMsIndex), level, cursor.isNull(categoryIndex) ? null : cursor.getString(categoryIndex), cursor.isNull(messageIndex) ? null : cursor.getString(messageIndex));
                // id is not a constructor argument, so it is set after construction.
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
        this.query.A();
    }
}
