/*
 * Implements the excluded-app operations on Room, and each write runs inside its own transaction
 * on the shared database. Writes go through three helpers built once in the constructor: an insert
 * adapter, an id-based delete adapter and a reusable delete-by-package statement. getAll runs its
 * query once and returns a list. Package names come back as LiveData that the invalidation tracker
 * refreshes whenever the exclude_apps table changes.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomTrackingLiveData;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.normerel.data.db.AppDB;

import java.util.ArrayList;

import entity.ExcludeApp;

public final class ExcludeAppDaoImpl implements ExcludeAppDao {
    /**
     * Every helper below is built on this same database, so its statements run inside the
     * transactions opened here.
     */
    public final RoomDatabase db;
    public final ExcludeAppInsertAdapter insertAdapter;
    public final ExcludeAppDeleteAdapter deleteAdapter;
    public final ExcludeAppDeleteByPackageQuery deleteByPackageQuery;

    public ExcludeAppDaoImpl(AppDB appDB) {
        this.db = appDB;
        this.insertAdapter = new ExcludeAppInsertAdapter(appDB);
        this.deleteAdapter = new ExcludeAppDeleteAdapter(appDB);
        this.deleteByPackageQuery = new ExcludeAppDeleteByPackageQuery(appDB);
    }

    @Override
    public RoomTrackingLiveData observePackages() {
        // The query is not released here because the callable keeps it and reruns it on each
        // change to exclude_apps; DISTINCT collapses repeats, so rows a, a, b yield a and b.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT DISTINCT pkg FROM exclude_apps", 0);
        return this.db.getInvalidationTracker().createLiveData(new String[]{"exclude_apps"}, new PackageNamesCallable(this, query));
    }

    @Override
    public void insert(ExcludeApp exclude) {
        // Room's guard against calling this blocking method from inside a suspending transaction.
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            this.insertAdapter.insert(exclude);
            this.db.setTransactionSuccessful();
        } finally {
            // endTransaction() sits in finally so it runs even when the write throws;
            // setTransactionSuccessful() above is reached only after insert() returns.
            this.db.endTransaction();
        }
    }

    @Override
    public void delete(ExcludeApp exclude) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // Matches by id only; the pkg field plays no part, so an entity whose id matches no
            // row removes nothing.
            this.deleteAdapter.handle(exclude);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public ArrayList<ExcludeApp> getAll() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM exclude_apps", 0);
        this.db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.db, query);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int pkgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pkg");
            // Sized from the row count so the list does not grow while it fills.
            ArrayList<ExcludeApp> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                ExcludeApp excludeApp = new ExcludeApp(cursor.isNull(pkgIndex) ? null : cursor.getString(pkgIndex));
                // The id is not a constructor argument, so it is set after the entity is built
                // from pkg.
                excludeApp.id = cursor.getInt(idIndex);
                arrayList.add(excludeApp);
            }
            return arrayList;
        } finally {
            cursor.close();
            // This query is used once, so it is released right after the cursor closes, not at
            // finalize.
            query.release();
        }
    }

    @Override
    public void deleteByPackage(String pkg) {
        this.db.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.deleteByPackageQuery.acquire();
        // A null pkg binds SQL NULL, and pkg = NULL is never true in SQL, so that call deletes no
        // rows.
        if (pkg == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, pkg);
        }
        this.db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            // In finally, so the statement is handed back through release() even when the delete throws.
            this.deleteByPackageQuery.release(statement);
        }
    }

}
