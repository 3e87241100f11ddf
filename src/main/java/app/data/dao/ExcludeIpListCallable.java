package app.data.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import entity.ExcludeIp;

public final class ExcludeIpListCallable implements Callable {
    public final g1.r_2 query;
    public final ExcludeIpDaoImpl dao;

    public ExcludeIpListCallable(ExcludeIpDaoImpl excludeIpDaoImpl, g1.r_2 query) {
        this.dao = excludeIpDaoImpl;
        this.query = query;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        Cursor cursor = e6.b_2.r(this.dao.db, this.query);
        try {
            // Columns are found by name, so the column order of SELECT * does not matter.
            int idIndex = k5.d.k(cursor, "id");
            int ipIndex = k5.d.k(cursor, "ip");
            ArrayList<ExcludeIp> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String ip = cursor.isNull(ipIndex) ? null : cursor.getString(ipIndex);
                ExcludeIp excludeIp = new ExcludeIp(ip);
                // The constructor takes only the ip, so id is set afterwards.
                excludeIp.id = cursor.getInt(idIndex);
                arrayList.add(excludeIp);
            }
            return arrayList;
        } finally {
            cursor.close();
        }
    }

    @Override
    public final void finalize() {
        this.query.A();
    }
}
