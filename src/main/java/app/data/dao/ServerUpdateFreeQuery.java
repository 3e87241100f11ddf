package app.data.dao;

import com.normerel.data.db.AppDB;

public final class ServerUpdateFreeQuery extends g1.v {
    @Override // g1.v
    public final String c() {
        // There is no WHERE clause, so free is set on every server row at once.
        return "UPDATE servers SET free = ?";
    }

    public ServerUpdateFreeQuery(AppDB appDB) {
        super(appDB);
    }
}
