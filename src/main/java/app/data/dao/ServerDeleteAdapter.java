/*
 * Deletes one servers row chosen only by id; bind reads no other field, so host and the other
 * columns play no part in matching.
 */
package app.data.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.normerel.data.db.AppDB;

import entity.Server;

public final class ServerDeleteAdapter extends EntityDeletionOrUpdateAdapter {
    @Override
    public final String createQuery() {
        return "DELETE FROM `servers` WHERE `id` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object item) {
        statement.bindLong(1, ((Server) item).id);
    }

    public ServerDeleteAdapter(AppDB appDB) {
        super(appDB);
    }
}
