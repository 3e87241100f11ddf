// Stand-in for Room's SupportSQLiteOpenHelper and its framework factory: a SQLiteOpenHelper that hands
// each event to the OpenCallback.
package sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import roomdb.OpenCallback;
import sqliteimpl.SqlDatabase;

public class SqlOpenHelper extends SQLiteOpenHelper {
    private final OpenCallback callback;

    public SqlOpenHelper(Config config) {
        super(config.context, config.name, null, config.callback.version);
        this.callback = config.callback;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        callback.onCreate(new SqlDatabase(db));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        callback.onUpgrade(new SqlDatabase(db), oldVersion, newVersion);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        callback.onOpen(new SqlDatabase(db));
    }

    public interface Factory {
        SqlOpenHelper create(Config config);
    }

    public static class Config {
        public final Context context;
        public final String name;
        public final OpenCallback callback;

        // The file stays in the usual databases folder and is never deleted to recover it.
        public Config(Context context, String name, OpenCallback callback, boolean useNoBackupDirectory, boolean allowDataLossOnRecovery) {
            this.context = context;
            this.name = name;
            this.callback = callback;
        }
    }
}
