/*
 * Writes one servers row, binding the entity's fifteen fields to the placeholders in the column
 * order of the INSERT.
 */
package app.data.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.normerel.data.db.AppDB;

import entity.Server;

public final class ServerInsertAdapter extends EntityInsertionAdapter {
    @Override
    public final String createQuery() {
        // nullif binds an id of 0 as NULL, and OR REPLACE replaces a row that conflicts with the
        // new one rather than failing.
        return "INSERT OR REPLACE INTO `servers` (`id`,`iso`,`city`,`country`,`host`,`status`,`weight`,`load`,`nearly`,`accessibility`,`ping`,`ip`,`favourite`,`free`,`params`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object item) {
        Server server = (Server) item;
        statement.bindLong(1, server.id);
        // Text fields are bound as SQL NULL when null, since bindString is never handed null;
        // numeric fields are bound directly.
        String iso = server.iso;
        if (iso == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, iso);
        }
        String city = server.city;
        if (city == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, city);
        }
        String country = server.country;
        if (country == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, country);
        }
        String host = server.host;
        if (host == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, host);
        }
        statement.bindLong(6, server.status);
        statement.bindLong(7, server.weight);
        statement.bindLong(8, server.load);
        // Booleans are stored as 1 or 0, so a server with nearly set writes 1 here; the list
        // reader maps any nonzero value back to true.
        statement.bindLong(9, server.nearly ? 1L : 0L);
        statement.bindLong(10, server.accessibility);
        statement.bindLong(11, server.ping);
        String ip = server.ip;
        if (ip == null) {
            statement.bindNull(12);
        } else {
            statement.bindString(12, ip);
        }
        // favourite and free use the same 1 or 0 encoding.
        statement.bindLong(13, server.favourite ? 1L : 0L);
        statement.bindLong(14, server.free ? 1L : 0L);
        String params = server.params;
        if (params == null) {
            statement.bindNull(15);
        } else {
            statement.bindString(15, params);
        }
    }

    public ServerInsertAdapter(AppDB appDB) {
        super(appDB);
    }
}
