/*
 * A reusable statement that removes every exclude_apps row whose pkg equals the bound value,
 * duplicates included.
 */
package app.data.dao;

import androidx.room.SharedSQLiteStatement;

import com.normerel.data.db.AppDB;

public final class ExcludeAppDeleteByPackageQuery extends SharedSQLiteStatement {
    @Override
    public final String createQuery() {
        return "DELETE FROM exclude_apps WHERE pkg = ?";
    }

    public ExcludeAppDeleteByPackageQuery(AppDB appDB) {
        super(appDB);
    }
}
