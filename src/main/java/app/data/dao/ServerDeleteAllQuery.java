package app.data.dao;

import com.normerel.data.db.AppDB;

public final class ServerDeleteAllQuery extends g1.v {
    @Override // g1.v
    public final String c() {
        // Empties the servers table; no condition.
        return "DELETE FROM servers";
    }

    public ServerDeleteAllQuery(AppDB appDB) {
        super(appDB);
    }
}
