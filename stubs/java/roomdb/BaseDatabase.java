// Stand-in for Room's RoomDatabase and its Builder, on android.database.sqlite: the file opens on first
// use, writes run in transactions, and each committed transaction is reported to the change tracker.
package roomdb;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import spec.MigrationSpec;
import sqlite.SqlOpenHelper;
import sqliteimpl.SqlDatabase;

public abstract class BaseDatabase {
    // The invalidation tracker.
    public ChangeTracker e;
    public volatile SqlDatabase database;
    public List<Callback> callbacks;
    private SqlOpenHelper openHelper;

    public interface Callback {
        void onOpen(SqlDatabase db);
    }

    public abstract SqlOpenHelper createOpenHelper(DatabaseConfig config);

    public abstract ChangeTracker createInvalidationTracker();

    public abstract List getAutoMigrations(LinkedHashMap autoMigrationSpecs);

    public abstract Set<Class<? extends MigrationSpec>> getRequiredAutoMigrationSpecs();

    public abstract Map<Class<?>, List<Class<?>>> getRequiredTypeConverters();

    public void initInvalidationTracker(SqlDatabase db) {
        e.internalInit(db);
    }

    // Opens the file on the first call.
    SQLiteDatabase writable() {
        return openHelper.getWritableDatabase();
    }

    // Room's main-thread check: queries on the main thread are allowed here.
    public void b() {
    }

    public void c() {
        writable().beginTransaction();
    }

    public void p() {
        writable().setTransactionSuccessful();
    }

    public void f() {
        SQLiteDatabase db = writable();
        db.endTransaction();
        if (!db.inTransaction()) {
            e.refresh();
        }
    }

    public l1.f_2 compileStatement(String sql) {
        return new l1.f_2(writable().compileStatement(sql));
    }

    public Cursor query(g1.r_2 query) {
        return writable().rawQueryWithFactory((db, driver, editTable, program) -> {
            query.bindTo(program);
            return new SQLiteCursor(driver, editTable, program);
        }, query.sql, null, null);
    }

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

        public BaseDatabase build() {
            BaseDatabase db;
            try {
                db = (BaseDatabase) Class.forName(klass.getName() + "_Impl", true, klass.getClassLoader())
                        .getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Cannot find implementation for " + klass.getName(), e);
            }
            db.openHelper = db.createOpenHelper(new DatabaseConfig(context, name, SqlOpenHelper::new));
            db.e = db.createInvalidationTracker();
            return db;
        }
    }
}
