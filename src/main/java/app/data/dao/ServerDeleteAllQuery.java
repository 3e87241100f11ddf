/*
 * A reusable statement that empties the servers table, with no condition and nothing to bind.
 */
package app.data.dao;

import androidx.room.SharedSQLiteStatement;

import com.normerel.data.db.AppDB;

public final class ServerDeleteAllQuery extends SharedSQLiteStatement {
    @Override
    public final String createQuery() {
        return "DELETE FROM servers";
    }

    public ServerDeleteAllQuery(AppDB appDB) {
        super(appDB);
    }
}
