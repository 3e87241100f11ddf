// Stand-in for Room's EntityInsertionAdapter: binds each item with bind() and runs the statement of
// createQuery() once per item.
package androidx.room;

import java.util.Collections;

import androidx.sqlite.db.SupportSQLiteStatement;

public abstract class EntityInsertionAdapter extends SharedSQLiteStatement {
    public EntityInsertionAdapter(RoomDatabase database) {
        super(database);
    }

    public abstract void bind(SupportSQLiteStatement statement, Object item);

    public final void insert(Object item) {
        insert(Collections.singletonList(item));
    }

    public final void insert(Iterable items) {
        SupportSQLiteStatement statement = acquire();
        try {
            for (Object item : items) {
                bind(statement, item);
                statement.executeUpdateDelete();
            }
        } finally {
            release(statement);
        }
    }
}
