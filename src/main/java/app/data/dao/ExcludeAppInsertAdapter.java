package app.data.dao;

import com.normerel.data.db.AppDB;

import entity.ExcludeApp;

public final class ExcludeAppInsertAdapter extends g1.d {
    @Override // g1.v
    public final String c() {
        // nullif turns an id of 0 into NULL, so unsaved rows get a fresh id; a matching existing
        // id replaces that row.
        return "INSERT OR REPLACE INTO `exclude_apps` (`id`,`pkg`) VALUES (nullif(?, 0),?)";
    }

    @Override // g1.d
    public final void e(l1.f_2 statement, Object item) {
        ExcludeApp excludeApp = (ExcludeApp) item;
        statement.K(1, excludeApp.id);
        String pkg = excludeApp.pkg;
        if (pkg == null) {
            statement.r(2);
        } else {
            statement.m(2, pkg);
        }
    }

    public ExcludeAppInsertAdapter(AppDB appDB) {
        super(appDB, 1);
    }
}
