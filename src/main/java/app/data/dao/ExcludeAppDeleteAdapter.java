package app.data.dao;

import com.normerel.data.db.AppDB;

import entity.ExcludeApp;

public final class ExcludeAppDeleteAdapter extends g1.d {
    @Override // g1.v
    public final String c() {
        // Matches on id alone, so the item's pkg plays no part in which row goes.
        return "DELETE FROM `exclude_apps` WHERE `id` = ?";
    }

    @Override // g1.d
    public final void e(l1.f_2 statement, Object item) {
        statement.K(1, ((ExcludeApp) item).id);
    }

    public ExcludeAppDeleteAdapter(AppDB appDB) {
        super(appDB, 0);
    }
}
