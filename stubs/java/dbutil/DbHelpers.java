// Stand-in for Room's DBUtil.dropFtsSyncTriggers: drops the triggers Room makes to keep FTS tables in
// step, before a migration.
package dbutil;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import sqliteimpl.SqlDatabase;

public final class DbHelpers {
    public static void dropFtsSyncTriggers(SqlDatabase db) {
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
