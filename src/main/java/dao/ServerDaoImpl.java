/*
 * Implements the servers table access on Room. Reads build a RoomSQLiteQuery and map its rows
 * through ServerListCallable. Writes run an adapter or a shared statement inside a transaction,
 * begun, marked successful and ended, so an exception rolls back. The two observe methods return
 * live data keyed on the servers table, so a write through this class makes Room rerun them.
 */
package dao;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomTrackingLiveData;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.normerel.data.db.AppDB;

import java.util.ArrayList;
import java.util.List;

import app.data.dao.ServerDao;
import app.data.dao.ServerDeleteAdapter;
import app.data.dao.ServerDeleteAllQuery;
import app.data.dao.ServerInsertAdapter;
import app.data.dao.ServerListCallable;
import app.data.dao.ServerUpdateAdapter;
import app.data.dao.ServerUpdateFreeQuery;
import entity.Server;

public final class ServerDaoImpl implements ServerDao {
    public final RoomDatabase db;
    public final ServerInsertAdapter insertAdapter;
    public final ServerUpdateAdapter updateAdapter;
    public final ServerDeleteAdapter deleteAdapter;
    public final ServerDeleteAllQuery deleteAllQuery;

    public ServerDaoImpl(AppDB appDB) {
        this.db = appDB;
        this.insertAdapter = new ServerInsertAdapter(appDB);
        this.updateAdapter = new ServerUpdateAdapter(appDB);
        this.deleteAdapter = new ServerDeleteAdapter(appDB);
        this.deleteAllQuery = new ServerDeleteAllQuery(appDB);
        new ServerUpdateFreeQuery(appDB);
    }

    @Override
    public RoomTrackingLiveData observeAll() {
        // The query has no bound arguments, hence the count of 0.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM servers", 0);
        // The live data reruns the callable whenever the servers table is invalidated; the
        // callable owns the query for as long as the live data exists.
        return this.db.getInvalidationTracker().createLiveData(new String[]{"servers"}, new ServerListCallable(this, query));
    }

    @Override
    public ArrayList getAll() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM servers", 0);
        // Room rejects this blocking read when it is called inside a suspending transaction.
        this.db.assertNotSuspendingTransaction();
        try {
            return (ArrayList) new ServerListCallable(this, query).call();
        } finally {
            // Released in finally, so the pooled query is returned even when the read throws.
            query.release();
        }
    }

    @Override
    public void deleteAll() {
        this.db.assertNotSuspendingTransaction();
        // The delete statement is shared; it is released only after endTransaction, so the next
        // caller can reuse it.
        SupportSQLiteStatement statement = this.deleteAllQuery.acquire();
        this.db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            // Without this mark, endTransaction rolls the delete back.
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.deleteAllQuery.release(statement);
        }
    }

    @Override
    public void insertAll(List<Server> servers) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // The whole list goes in within one transaction, so a failure partway leaves none of
            // it inserted.
            this.insertAdapter.insert(servers);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void insert(Server server) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            this.insertAdapter.insert(server);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void update(Server server) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            this.updateAdapter.handle(server);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void delete(Server server) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            this.deleteAdapter.handle(server);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void updateFree(ArrayList free) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // Every server of the list is written back by id in this one transaction.
            this.updateAdapter.handleMultiple(free);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public RoomTrackingLiveData observeServer(String host) {
        // See byHost: a null host matches no rows, so the live value is then null.
        RoomSQLiteQuery query = byHost(host);
        // One callable for the life of the live query, so its query is released only with it.
        ServerListCallable listCallable = new ServerListCallable(this, query);
        // Each rerun emits only the first matching server, or null when there is none.
        return this.db.getInvalidationTracker().createLiveData(new String[]{"servers"}, () -> first(listCallable.call()));
    }

    @Override
    public Server findServer(String host) {
        RoomSQLiteQuery query = byHost(host);
        this.db.assertNotSuspendingTransaction();
        try {
            // Like the live version, this returns the first match or null.
            return first(new ServerListCallable(this, query).call());
        } finally {
            query.release();
        }
    }

    /**
     * Binds host to the single ? at index 1. A null host is bound as SQL NULL, and "host = NULL"
     * never matches, so the result is empty.
     */
    private static RoomSQLiteQuery byHost(String host) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM servers WHERE host = ?", 1);
        if (host == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, host);
        }
        return query;
    }

    private static Server first(Object servers) {
        ArrayList list = (ArrayList) servers;
        // Empty gives null. With two rows of the same host, only the first in query order is
        // returned.
        return list.isEmpty() ? null : (Server) list.get(0);
    }
}
