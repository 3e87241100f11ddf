package app.data.dao;

import com.normerel.data.db.AppDB;

import entity.ExcludeIp;

public final class ExcludeIpInsertAdapter extends g1.d {
    @Override // g1.v
    public final String c() {
        // nullif turns an id of 0 into NULL, so unsaved rows get a fresh id; a matching existing
        // id replaces that row.
        return "INSERT OR REPLACE INTO `exclude_ips` (`id`,`ip`) VALUES (nullif(?, 0),?)";
    }

    @Override // g1.d
    public final void e(l1.f_2 statement, Object item) {
        ExcludeIp excludeIp = (ExcludeIp) item;
        statement.K(1, excludeIp.id);
        String ip = excludeIp.ip;
        if (ip == null) {
            statement.r(2);
        } else {
            statement.m(2, ip);
        }
    }

    public ExcludeIpInsertAdapter(AppDB appDB) {
        super(appDB, 1);
    }
}
