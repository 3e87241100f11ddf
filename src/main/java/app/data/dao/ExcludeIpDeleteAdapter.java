/*
 * Deletes one exclude_ips row chosen only by id; bind reads nothing but the entity's id, so two
 * entries with the same ip are removed separately.
 */
package app.data.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.normerel.data.db.AppDB;

import entity.ExcludeIp;

public final class ExcludeIpDeleteAdapter extends EntityDeletionOrUpdateAdapter {
    @Override
    public final String createQuery() {
        return "DELETE FROM `exclude_ips` WHERE `id` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object item) {
        statement.bindLong(1, ((ExcludeIp) item).id);
    }

    public ExcludeIpDeleteAdapter(AppDB appDB) {
        super(appDB);
    }
}
