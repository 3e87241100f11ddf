// Stand-in for Room's SupportSQLiteOpenHelper and its framework factory: a SQLiteOpenHelper that hands
// each event to the RoomOpenHelper.
package androidx.sqlite.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.room.RoomOpenHelper;

public class SupportSQLiteOpenHelper extends SQLiteOpenHelper {
    private final RoomOpenHelper callback;

    public SupportSQLiteOpenHelper(Configuration config) {
        super(config.context, config.name, null, config.callback.version);
        this.callback = config.callback;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        callback.onCreate(new SupportSQLiteDatabase(db));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        callback.onUpgrade(new SupportSQLiteDatabase(db), oldVersion, newVersion);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        callback.onOpen(new SupportSQLiteDatabase(db));
    }

    public interface Factory {
        SupportSQLiteOpenHelper create(Configuration config);
    }

    public static class Configuration {
        public final Context context;
        public final String name;
        public final RoomOpenHelper callback;

        // The file stays in the usual databases folder and is never deleted to recover it.
        public Configuration(Context context, String name, RoomOpenHelper callback, boolean useNoBackupDirectory, boolean allowDataLossOnRecovery) {
            this.context = context;
            this.name = name;
            this.callback = callback;
        }
    }
}
