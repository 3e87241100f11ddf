/*
 * Runs the ip-only query and returns one string per row for the LiveData that reruns it on each
 * table change.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class ExcludeIpStringsCallable implements Callable {
    public final RoomSQLiteQuery query;
    public final ExcludeIpDaoImpl dao;

    public ExcludeIpStringsCallable(ExcludeIpDaoImpl excludeIpDaoImpl, RoomSQLiteQuery query) {
        this.dao = excludeIpDaoImpl;
        this.query = query;
    }

    @Override
    public final Object call() {
        Cursor cursor = DBUtil.query(this.dao.db, this.query);
        try {
            ArrayList<String> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // The query selects a single column, so index 0 is ip; a NULL ip becomes a null
                // list entry.
                arrayList.add(cursor.isNull(0) ? null : cursor.getString(0));
            }
            return arrayList;
        } finally {
            cursor.close();
        }
    }

    @Override
    public final void finalize() {
        // Released here rather than in call(), since every refresh reuses this query.
        this.query.release();
    }
}
