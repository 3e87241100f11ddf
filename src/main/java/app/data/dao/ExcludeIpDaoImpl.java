package app.data.dao;

import com.normerel.data.db.AppDB;

import entity.ExcludeIp;

public final class ExcludeIpDaoImpl implements ExcludeIpDao {
    public final roomdb.BaseDatabase db;
    public final ExcludeIpInsertAdapter insertAdapter;
    public final ExcludeIpDeleteAdapter deleteAdapter;

    public ExcludeIpDaoImpl(AppDB appDB) {
        this.db = appDB;
        this.insertAdapter = new ExcludeIpInsertAdapter(appDB);
        this.deleteAdapter = new ExcludeIpDeleteAdapter(appDB);
    }

    @Override
    public g1.t_2 observeIps() {
        // No DISTINCT or ORDER BY, so repeated ips stay and row order is not fixed.
        g1.r_2 acquire = g1.r_2.n(0, "SELECT ip FROM exclude_ips");
        return this.db.e.b(new String[]{"exclude_ips"}, new ExcludeIpStringsCallable(this, acquire));
    }

    @Override
    public void insert(ExcludeIp e) {
        this.db.b();
        this.db.c();
        try {
            this.insertAdapter.h(e);
            this.db.p();
        } finally {
            // f() sits in finally so it runs even when the write throws.
            this.db.f();
        }
    }

    @Override
    public void delete(ExcludeIp e) {
        this.db.b();
        this.db.c();
        try {
            this.deleteAdapter.f(e);
            this.db.p();
        } finally {
            this.db.f();
        }
    }

    @Override
    public g1.t_2 observeAll() {
        g1.r_2 acquire = g1.r_2.n(0, "SELECT * FROM exclude_ips ORDER BY ip ASC");
        return this.db.e.b(new String[]{"exclude_ips"}, new ExcludeIpListCallable(this, acquire));
    }

}
