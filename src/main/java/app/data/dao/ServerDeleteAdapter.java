package app.data.dao;

import com.normerel.data.db.AppDB;

import entity.Server;

public final class ServerDeleteAdapter extends g1.d {
    @Override // g1.v
    public final String c() {
        // Matches on id alone; iso, host and the other fields are not compared.
        return "DELETE FROM `servers` WHERE `id` = ?";
    }

    @Override // g1.d
    public final void e(l1.f_2 statement, Object item) {
        statement.K(1, ((Server) item).id);
    }

    public ServerDeleteAdapter(AppDB appDB) {
        super(appDB, 0);
    }
}
