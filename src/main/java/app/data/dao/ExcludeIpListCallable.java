/*
 * Runs the full exclude_ips query and turns each row into an entity with its id and ip. The
 * LiveData from the DAO calls it again on every table change.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import entity.ExcludeIp;

public final class ExcludeIpListCallable implements Callable {
    public final RoomSQLiteQuery query;
    public final ExcludeIpDaoImpl dao;

    public ExcludeIpListCallable(ExcludeIpDaoImpl excludeIpDaoImpl, RoomSQLiteQuery query) {
        this.dao = excludeIpDaoImpl;
        this.query = query;
    }

    @Override
    public final Object call() {
        Cursor cursor = DBUtil.query(this.dao.db, this.query);
        try {
            // Column positions are looked up by name once per run, and a missing column throws
            // before any row is read.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int ipIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ip");
            ArrayList<ExcludeIp> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String ip = cursor.isNull(ipIndex) ? null : cursor.getString(ipIndex);
                ExcludeIp excludeIp = new ExcludeIp(ip);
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
        // Each refresh reruns the same query, so it goes back to the pool only when this object is
        // finalized.
        this.query.release();
    }
}
