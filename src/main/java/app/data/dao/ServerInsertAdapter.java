package app.data.dao;

import com.normerel.data.db.AppDB;

import entity.Server;

public final class ServerInsertAdapter extends g1.d {
    @Override // g1.v
    public final String c() {
        // Fifteen placeholders in column order. An id of 0 becomes NULL so SQLite assigns one; an
        // existing id replaces its row.
        return "INSERT OR REPLACE INTO `servers` (`id`,`iso`,`city`,`country`,`host`,`status`,`weight`,`load`,`nearly`,`accessibility`,`ping`,`ip`,`favourite`,`free`,`params`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override // g1.d
    public final void e(l1.f_2 statement, Object item) {
        Server server = (Server) item;
        statement.K(1, server.id);
        String iso = server.iso;
        if (iso == null) {
            statement.r(2);
        } else {
            statement.m(2, iso);
        }
        String city = server.city;
        if (city == null) {
            statement.r(3);
        } else {
            statement.m(3, city);
        }
        String country = server.country;
        if (country == null) {
            statement.r(4);
        } else {
            statement.m(4, country);
        }
        String host = server.host;
        if (host == null) {
            statement.r(5);
        } else {
            statement.m(5, host);
        }
        // status, weight, load, accessibility and ping are bound as integers with no range check
        // here.
        statement.K(6, server.status);
        statement.K(7, server.weight);
        statement.K(8, server.load);
        // Booleans are stored as 1 or 0, and readers treat any non-zero value as true.
        statement.K(9, server.nearly ? 1L : 0L);
        statement.K(10, server.accessibility);
        statement.K(11, server.ping);
        String ip = server.ip;
        if (ip == null) {
            statement.r(12);
        } else {
            statement.m(12, ip);
        }
        statement.K(13, server.favourite ? 1L : 0L);
        statement.K(14, server.free ? 1L : 0L);
        String params = server.params;
        if (params == null) {
            statement.r(15);
        } else {
            statement.m(15, params);
        }
    }

    public ServerInsertAdapter(AppDB appDB) {
        super(appDB, 1);
    }
}
