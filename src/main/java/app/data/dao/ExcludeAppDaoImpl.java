package app.data.dao;

import android.database.Cursor;

import com.normerel.data.db.AppDB;

import java.util.ArrayList;

import entity.ExcludeApp;

public final class ExcludeAppDaoImpl implements ExcludeAppDao {
    public final roomdb.BaseDatabase db;
    public final ExcludeAppInsertAdapter insertAdapter;
    public final ExcludeAppDeleteAdapter deleteAdapter;
    public final ExcludeAppDeleteByPackageQuery deleteByPackageQuery;

    public ExcludeAppDaoImpl(AppDB appDB) {
        this.db = appDB;
        this.insertAdapter = new ExcludeAppInsertAdapter(appDB);
        this.deleteAdapter = new ExcludeAppDeleteAdapter(appDB);
        this.deleteByPackageQuery = new ExcludeAppDeleteByPackageQuery(appDB);
    }

    @Override
    public g1.t_2 observePackages() {
        // DISTINCT lists each package once even if several rows hold it.
        g1.r_2 acquire = g1.r_2.n(0, "SELECT DISTINCT pkg FROM exclude_apps");
        // The table named here must be the one the SQL reads; keep both in step when the query
        // changes.
        return this.db.e.b(new String[]{"exclude_apps"}, new PackageNamesCallable(this, acquire));
    }

    @Override
    public void insert(ExcludeApp exclude) {
        this.db.b();
        this.db.c();
        try {
            this.insertAdapter.h(exclude);
            this.db.p();
        } finally {
            // f() sits in finally so it runs even when the write throws; p() above is reached only
            // after h() returns.
            this.db.f();
        }
    }

    @Override
    public void delete(ExcludeApp exclude) {
        this.db.b();
        this.db.c();
        try {
            this.deleteAdapter.f(exclude);
            this.db.p();
        } finally {
            this.db.f();
        }
    }

    @Override
    public ArrayList<ExcludeApp> getAll() {
        g1.r_2 acquire = g1.r_2.n(0, "SELECT * FROM exclude_apps");
        this.db.b();
        Cursor cursor = e6.b_2.r(this.db, acquire);
        try {
            int idIndex = k5.d.k(cursor, "id");
            int pkgIndex = k5.d.k(cursor, "pkg");
            ArrayList<ExcludeApp> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // The constructor takes only pkg, so id is set on the next line.
                ExcludeApp excludeApp = new ExcludeApp(cursor.isNull(pkgIndex) ? null : cursor.getString(pkgIndex));
                excludeApp.id = cursor.getInt(idIndex);
                arrayList.add(excludeApp);
            }
            return arrayList;
        } finally {
            cursor.close();
            // This query is used once, so it goes to A() right after the cursor closes, not at
            // finalize.
            acquire.A();
        }
    }

    @Override
    public void deleteByPackage(String pkg) {
        this.db.b();
        l1.f_2 statement = this.deleteByPackageQuery.a();
        // In SQL, NULL never equals anything, so a null pkg deletes no rows.
        if (pkg == null) {
            statement.r(1);
        } else {
            statement.m(1, pkg);
        }
        this.db.c();
        try {
            statement.p();
            this.db.p();
        } finally {
            this.db.f();
            // In finally, so the statement is handed back through d() even when the delete throws.
            this.deleteByPackageQuery.d(statement);
        }
    }

}
