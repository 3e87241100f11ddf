// Stand-in for Room's DBUtil: runs a read query on the database, and drops the triggers Room makes
// to keep FTS tables in step, before a migration.
package androidx.room.util;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class DBUtil {
    public static Cursor query(RoomDatabase db, RoomSQLiteQuery query) {
        return db.query(query);
    }

    public static void dropFtsSyncTriggers(SupportSQLiteDatabase db) {
        List<String> names = new ArrayList<>();
        try (Cursor cursor = db.delegate.rawQuery("SELECT name FROM sqlite_master WHERE type = ?", new String[]{"trigger"})) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        }
        for (String name : names) {
            if (name.startsWith("room_fts_content_sync_")) {
                db.execSQL("DROP TRIGGER IF EXISTS `" + name + "`");
            }
        }
    }
}
