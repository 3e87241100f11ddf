/*
 * Rewrites every column of one servers row, found by its id, from the entity's current fields.
 */
package app.data.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.normerel.data.db.AppDB;

import entity.Server;

public final class ServerUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    @Override
    public final String createQuery() {
        // OR ABORT makes a constraint violation fail this statement and undo its own change; an id
        // that matches no row updates nothing.
        return "UPDATE OR ABORT `servers` SET `id` = ?,`iso` = ?,`city` = ?,`country` = ?,`host` = ?,`status` = ?,`weight` = ?,`load` = ?,`nearly` = ?,`accessibility` = ?,`ping` = ?,`ip` = ?,`favourite` = ?,`free` = ?,`params` = ? WHERE `id` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object item) {
        Server server = (Server) item;
        // id fills both the first SET value and the WHERE value, so this update never changes the
        // key itself.
        statement.bindLong(1, server.id);
        String iso = server.iso;
        // Null text fields are bound as SQL NULL, so an update with a null city clears that
        // column.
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
        // Booleans are written as 1 or 0, the same encoding the insert uses.
        statement.bindLong(9, server.nearly ? 1L : 0L);
        statement.bindLong(10, server.accessibility);
        statement.bindLong(11, server.ping);
        String ip = server.ip;
        if (ip == null) {
            statement.bindNull(12);
        } else {
            statement.bindString(12, ip);
        }
        statement.bindLong(13, server.favourite ? 1L : 0L);
        statement.bindLong(14, server.free ? 1L : 0L);
        String params = server.params;
        if (params == null) {
            statement.bindNull(15);
        } else {
            statement.bindString(15, params);
        }
        // The sixteenth placeholder is the WHERE id: a server with id 7 updates only the row whose
        // id is 7.
        statement.bindLong(16, server.id);
    }

    public ServerUpdateAdapter(AppDB appDB) {
        super(appDB);
    }
}
