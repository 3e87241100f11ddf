// Stand-in for Room's EntityInsertionAdapter and EntityDeletionOrUpdateAdapter: binds each item with
// e() and runs the statement of c() once per item.
package g1;

import java.util.Collections;

import roomdb.BaseDatabase;

public abstract class d extends v {
    // kind is 1 for inserts and 0 for deletes and updates; all run the same way here.
    public d(BaseDatabase database, int kind) {
        super(database);
    }

    public abstract void e(l1.f_2 statement, Object item);

    public final void h(Object item) {
        g(Collections.singletonList(item));
    }

    public final void f(Object item) {
        g(Collections.singletonList(item));
    }

    public final void g(Iterable items) {
        l1.f_2 statement = a();
        try {
            for (Object item : items) {
                e(statement, item);
                statement.p();
            }
        } finally {
            d(statement);
        }
    }
}
