// Stand-in for Room's RoomDatabase and its Builder, on android.database.sqlite: the file opens on first
// use, writes run in transactions, and each committed transaction is reported to the change tracker.
package androidx.room;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.migration.AutoMigrationSpec;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public abstract class RoomDatabase {
    private InvalidationTracker invalidationTracker;
    public volatile SupportSQLiteDatabase database;
    public List<Callback> callbacks;
    private SupportSQLiteOpenHelper openHelper;

    public interface Callback {
        void onOpen(SupportSQLiteDatabase db);
    }

    public abstract SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config);

    public abstract InvalidationTracker createInvalidationTracker();

    public abstract List getAutoMigrations(LinkedHashMap autoMigrationSpecs);

    public abstract Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs();

    public abstract Map<Class<?>, List<Class<?>>> getRequiredTypeConverters();

    public InvalidationTracker getInvalidationTracker() {
        return invalidationTracker;
    }

    public void initInvalidationTracker(SupportSQLiteDatabase db) {
        invalidationTracker.internalInit(db);
    }

    // Opens the file on the first call.
    SQLiteDatabase writable() {
        return openHelper.getWritableDatabase();
    }

    // Room's main-thread check: queries on the main thread are allowed here.
    public void assertNotSuspendingTransaction() {
    }

    public void beginTransaction() {
        writable().beginTransaction();
    }

    public void setTransactionSuccessful() {
        writable().setTransactionSuccessful();
    }

    public void endTransaction() {
        SQLiteDatabase db = writable();
        db.endTransaction();
        // Refresh runs here on this thread once the outermost transaction ends. Room schedules it
        // on its background executor instead.
        if (!db.inTransaction()) {
            invalidationTracker.refresh();
        }
    }

    public SupportSQLiteStatement compileStatement(String sql) {
        return new SupportSQLiteStatement(writable().compileStatement(sql));
    }

    public Cursor query(RoomSQLiteQuery query) {
        return writable().rawQueryWithFactory((db, driver, editTable, program) -> {
            query.bindTo(program);
            return new SQLiteCursor(driver, editTable, program);
        }, query.sql, null, null);
    }

    /**
     * Only the context, the name and the class are taken. Room's builder also takes migrations,
     * executors, main-thread permission and more, and none of these exist here.
     */
    public static class Builder {
        public final Context context;
        public final String name;
        // Only used to share changes between processes; the app has one.
        public Intent multiInstanceInvalidationIntent;
        private final Class klass;

        public Builder(Context context, Class klass, String name) {
            this.context = context;
            this.klass = klass;
            this.name = name;
        }

        public RoomDatabase build() {
            RoomDatabase db;
            try {
                db = (RoomDatabase) Class.forName(klass.getName() + "_Impl", true, klass.getClassLoader())
                        .getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Cannot find implementation for " + klass.getName(), e);
            }
            db.openHelper = db.createOpenHelper(new DatabaseConfiguration(context, name, SupportSQLiteOpenHelper::new));
            db.invalidationTracker = db.createInvalidationTracker();
            return db;
        }
    }
}
