/*
 * Implements the excluded-IP operations on Room. Insert and delete each run in their own
 * transaction. The two reads return LiveData that the invalidation tracker reruns whenever
 * exclude_ips changes. Both adapters share the database passed to the constructor.
 */
package app.data.dao;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomTrackingLiveData;

import com.normerel.data.db.AppDB;

import entity.ExcludeIp;

public final class ExcludeIpDaoImpl implements ExcludeIpDao {
    public final RoomDatabase db;
    public final ExcludeIpInsertAdapter insertAdapter;
    public final ExcludeIpDeleteAdapter deleteAdapter;

    public ExcludeIpDaoImpl(AppDB appDB) {
        this.db = appDB;
        this.insertAdapter = new ExcludeIpInsertAdapter(appDB);
        this.deleteAdapter = new ExcludeIpDeleteAdapter(appDB);
    }

    @Override
    public RoomTrackingLiveData observeIps() {
        // Returns plain ip strings with no ORDER BY and no DISTINCT, so a repeated address appears
        // once per row and the order is left to SQLite.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT ip FROM exclude_ips", 0);
        return this.db.getInvalidationTracker().createLiveData(new String[]{"exclude_ips"}, new ExcludeIpStringsCallable(this, query));
    }

    @Override
    public void insert(ExcludeIp e) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            this.insertAdapter.insert(e);
            this.db.setTransactionSuccessful();
        } finally {
            // endTransaction() sits in finally so it runs even when the write throws.
            this.db.endTransaction();
        }
    }

    @Override
    public void delete(ExcludeIp e) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // Matches by id only, so the ip value of the entity is ignored.
            this.deleteAdapter.handle(e);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public RoomTrackingLiveData observeAll() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM exclude_ips ORDER BY ip ASC", 0);
        return this.db.getInvalidationTracker().createLiveData(new String[]{"exclude_ips"}, new ExcludeIpListCallable(this, query));
    }

}
