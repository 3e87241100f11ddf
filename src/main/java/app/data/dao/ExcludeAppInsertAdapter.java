/*
 * Writes one exclude_apps row, binding id as the first value and pkg as the second.
 */
package app.data.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.normerel.data.db.AppDB;

import entity.ExcludeApp;

public final class ExcludeAppInsertAdapter extends EntityInsertionAdapter {
    @Override
    public final String createQuery() {
        // nullif binds an id of 0 as NULL rather than 0, and OR REPLACE replaces a conflicting row
        // instead of failing.
        return "INSERT OR REPLACE INTO `exclude_apps` (`id`,`pkg`) VALUES (nullif(?, 0),?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object item) {
        ExcludeApp excludeApp = (ExcludeApp) item;
        statement.bindLong(1, excludeApp.id);
        String pkg = excludeApp.pkg;
        // A null pkg is stored as SQL NULL rather than passed to bindString.
        if (pkg == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, pkg);
        }
    }

    public ExcludeAppInsertAdapter(AppDB appDB) {
        super(appDB);
    }
}
