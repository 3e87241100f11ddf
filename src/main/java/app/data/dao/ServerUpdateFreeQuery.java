/*
 * A reusable statement that sets the free column to one bound value on every servers row.
 */
package app.data.dao;

import androidx.room.SharedSQLiteStatement;

import com.normerel.data.db.AppDB;

public final class ServerUpdateFreeQuery extends SharedSQLiteStatement {
    @Override
    public final String createQuery() {
        return "UPDATE servers SET free = ?";
    }

    public ServerUpdateFreeQuery(AppDB appDB) {
        super(appDB);
    }
}
