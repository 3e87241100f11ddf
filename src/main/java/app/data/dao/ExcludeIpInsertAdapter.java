/*
 * Writes one exclude_ips row, binding id as the first value and ip as the second.
 */
package app.data.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.normerel.data.db.AppDB;

import entity.ExcludeIp;

public final class ExcludeIpInsertAdapter extends EntityInsertionAdapter {
    @Override
    public final String createQuery() {
        // nullif binds an id of 0 as NULL, and OR REPLACE replaces a conflicting row instead of
        // failing.
        return "INSERT OR REPLACE INTO `exclude_ips` (`id`,`ip`) VALUES (nullif(?, 0),?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object item) {
        ExcludeIp excludeIp = (ExcludeIp) item;
        statement.bindLong(1, excludeIp.id);
        String ip = excludeIp.ip;
        // A null ip is stored as SQL NULL.
        if (ip == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, ip);
        }
    }

    public ExcludeIpInsertAdapter(AppDB appDB) {
        super(appDB);
    }
}
