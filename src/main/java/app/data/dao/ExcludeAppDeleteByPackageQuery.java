package app.data.dao;

import com.normerel.data.db.AppDB;

public final class ExcludeAppDeleteByPackageQuery extends g1.v {
    @Override // g1.v
    public final String c() {
        // Removes every row with this pkg, whatever its id.
        return "DELETE FROM exclude_apps WHERE pkg = ?";
    }

    public ExcludeAppDeleteByPackageQuery(AppDB appDB) {
        super(appDB);
    }
}
