/*
 * Deletes one exclude_apps row chosen only by its id; bind puts the entity's id into the single
 * placeholder and reads no other field.
 */
package app.data.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.normerel.data.db.AppDB;

import entity.ExcludeApp;

public final class ExcludeAppDeleteAdapter extends EntityDeletionOrUpdateAdapter {
    @Override
    public final String createQuery() {
        return "DELETE FROM `exclude_apps` WHERE `id` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object item) {
        statement.bindLong(1, ((ExcludeApp) item).id);
    }

    public ExcludeAppDeleteAdapter(AppDB appDB) {
        super(appDB);
    }
}
