// Stand-in for Room's InvalidationTracker: temp triggers mark each written table in a log, and after
// each committed transaction the marked tables are read back and the live queries on them run again.
package androidx.room;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import androidx.sqlite.db.SupportSQLiteDatabase;

public class InvalidationTracker {
    private final RoomDatabase database;
    private final String[] tables;
    private final List<RoomTrackingLiveData> liveQueries = new CopyOnWriteArrayList<>();

    // There are no shadow tables or views to map to their tables.
    public InvalidationTracker(RoomDatabase database, Map<String, String> shadowTablesMap, Map<String, Set<String>> viewTables, String... tables) {
        this.database = database;
        this.tables = tables;
    }

    public RoomTrackingLiveData createLiveData(String[] tableNames, Callable callable) {
        return new RoomTrackingLiveData(this, tableNames, callable);
    }

    public void addObserver(RoomTrackingLiveData liveQuery) {
        liveQueries.add(liveQuery);
    }

    public void removeObserver(RoomTrackingLiveData liveQuery) {
        liveQueries.remove(liveQuery);
    }

    // Row i of the log stands for tables[i].
    void internalInit(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TEMP TABLE IF NOT EXISTS room_table_modification_log (table_id INTEGER PRIMARY KEY, invalidated INTEGER NOT NULL DEFAULT 0)");
        // Triggers for every table are made at init here. AndroidX makes and drops them as
        // observers start and stop watching each table.
        for (int i = 0; i < tables.length; i++) {
            db.delegate.execSQL("INSERT OR IGNORE INTO room_table_modification_log (table_id) VALUES(?)", new Object[]{i});
            for (String operation : new String[]{"INSERT", "UPDATE", "DELETE"}) {
                db.execSQL("CREATE TEMP TRIGGER IF NOT EXISTS `room_table_modification_trigger_" + tables[i] + "_" + operation
                        + "` AFTER " + operation + " ON `" + tables[i] + "` BEGIN UPDATE room_table_modification_log"
                        + " SET invalidated = 1 WHERE table_id = " + i + " AND invalidated = 0; END");
            }
        }
    }

    /**
     * Runs at once on the thread that ended the transaction, where AndroidX refreshes on a
     * background executor.
     */
    void refresh() {
        SQLiteDatabase db = database.writable();
        Set<String> changed = new HashSet<>();
        db.beginTransaction();
        try {
            try (Cursor cursor = db.rawQuery("SELECT table_id FROM room_table_modification_log WHERE invalidated = ?", new String[]{"1"})) {
                while (cursor.moveToNext()) {
                    changed.add(tables[cursor.getInt(0)]);
                }
            }
            if (!changed.isEmpty()) {
                db.execSQL("UPDATE room_table_modification_log SET invalidated = ? WHERE invalidated = ?", new Object[]{0, 1});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        for (RoomTrackingLiveData liveQuery : liveQueries) {
            if (!Collections.disjoint(changed, Arrays.asList(liveQuery.tables))) {
                liveQuery.invalidate();
            }
        }
    }
}
