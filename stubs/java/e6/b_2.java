// Stand-in for Room's DBUtil: runs a read query on the database.
package e6;

import android.database.Cursor;

import roomdb.BaseDatabase;

public final class b_2 {
    public static Cursor r(BaseDatabase db, g1.r_2 query) {
        return db.query(query);
    }
}
