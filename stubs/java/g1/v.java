// Stand-in for Room's SharedSQLiteStatement: a write statement compiled from c() on each acquire.
package g1;

import roomdb.BaseDatabase;

public abstract class v {
    public final BaseDatabase database;

    public v(BaseDatabase database) {
        this.database = database;
    }

    public abstract String c();

    public l1.f_2 a() {
        return database.compileStatement(c());
    }

    public void d(l1.f_2 statement) {
        statement.statement.close();
    }
}
