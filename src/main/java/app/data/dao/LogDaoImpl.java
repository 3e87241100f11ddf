package app.data.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import entity.LogEntry;

public final class LogDaoImpl implements LogDao {
    public final roomdb.BaseDatabase db;
    public final LogInsertAdapter insertAdapter;
    public final LogDeleteAdapter deleteAdapter;
    public final LogTrimQuery trimQuery;

    public LogDaoImpl(roomdb.BaseDatabase database) {
        this.db = database;
        this.insertAdapter = new LogInsertAdapter(database);
        this.deleteAdapter = new LogDeleteAdapter(database);
        this.trimQuery = new LogTrimQuery(database);
        new LogClearQuery(database);
    }

    @Override
    public void insert(LogEntry logEntry) {
        this.db.b();
        this.db.c();
        try {
            this.insertAdapter.h(logEntry);
            this.db.p();
        } finally {
            this.db.f();
        }
    }

    @Override
    public void deleteAll(List<LogEntry> list) {
        this.db.b();
        this.db.c();
        try {
            // The whole list goes through one c()/f() pair; if any delete throws, p() is skipped.
            this.deleteAdapter.g(list);
            this.db.p();
        } finally {
            // f() sits in finally so it runs on both the success and failure paths.
            this.db.f();
        }
    }

    @Override
    public void deleteOldest(int count) {
        this.db.b();
        l1.f_2 statement = this.trimQuery.a();
        // A count of 0 deletes nothing. A negative count means no limit to SQLite, so it deletes
        // every log.
        statement.K(1, count);
        this.db.c();
        try {
            statement.p();
            this.db.p();
        } finally {
            this.db.f();
            this.trimQuery.d(statement);
        }
    }

    @Override
    public int getCount() {
        g1.r_2 acquire = g1.r_2.n(0, "SELECT COUNT(id) FROM logs");
        this.db.b();
        Cursor cursor = e6.b_2.r(this.db, acquire);
        try {
            // COUNT always yields one row; the 0 fallback covers a cursor that has none.
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
            return 0;
        } finally {
            cursor.close();
            acquire.A();
        }
    }

    @Override
    public ArrayList<LogEntry> getBefore(long before) {
        // Strict <: with before=1000, an entry at timeMs 999 is returned but one at 1000 is not.
        g1.r_2 acquire = g1.r_2.n(1, "SELECT * FROM logs WHERE timeMs < ?");
        acquire.K(1, before);
        this.db.b();
        Cursor cursor = e6.b_2.r(this.db, acquire);
        try {
            int idIndex = k5.d.k(cursor, "id");
            int timeMsIndex = k5.d.k(cursor, "timeMs");
            int levelIndex = k5.d.k(cursor, "level");
            int categoryIndex = k5.d.k(cursor, "category");
            int messageIndex = k5.d.k(cursor, "message");
            ArrayList<LogEntry> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // The constructor takes timeMs, level, category, message in that order; id is set
                // afterwards.
                LogEntry logEntry = new LogEntry(cursor.getLong(timeMsIndex), cursor.isNull(levelIndex) ? null : cursor.getString(levelIndex), cursor.isNull(categoryIndex) ? null : cursor.getString(categoryIndex), cursor.isNull(messageIndex) ? null : cursor.getString(messageIndex));
                logEntry.id = cursor.getInt(idIndex);
                arrayList.add(logEntry);
            }
            return arrayList;
        } finally {
            cursor.close();
            // This query is used once, so it goes to A() right after the cursor closes.
            acquire.A();
        }
    }

    @Override
    public g1.t_2 observeAll() {
        g1.r_2 acquire = g1.r_2.n(0, "SELECT * FROM logs");
        // The table named here must be the one the SQL reads; keep both in step.
        return this.db.e.b(new String[]{"logs"}, new LogListCallable(this, acquire));
    }

}
