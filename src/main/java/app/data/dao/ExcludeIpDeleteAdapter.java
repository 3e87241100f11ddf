package app.data.dao;

import com.normerel.data.db.AppDB;

import entity.ExcludeIp;

public final class ExcludeIpDeleteAdapter extends g1.d {
    @Override // g1.v
    public final String c() {
        // Matches on id alone, so the item's ip plays no part in which row goes.
        return "DELETE FROM `exclude_ips` WHERE `id` = ?";
    }

    @Override // g1.d
    public final void e(l1.f_2 statement, Object item) {
        statement.K(1, ((ExcludeIp) item).id);
    }

    public ExcludeIpDeleteAdapter(AppDB appDB) {
        super(appDB, 0);
    }
}
