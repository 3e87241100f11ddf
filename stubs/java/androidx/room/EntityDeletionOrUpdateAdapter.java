// Stand-in for Room's EntityDeletionOrUpdateAdapter: binds each item with bind() and runs the
// statement of createQuery() once per item.
package androidx.room;

import java.util.Collections;

import androidx.sqlite.db.SupportSQLiteStatement;

public abstract class EntityDeletionOrUpdateAdapter extends SharedSQLiteStatement {
    public EntityDeletionOrUpdateAdapter(RoomDatabase database) {
        super(database);
    }

    public abstract void bind(SupportSQLiteStatement statement, Object item);

    public final void handle(Object item) {
        handleMultiple(Collections.singletonList(item));
    }

    public final void handleMultiple(Iterable items) {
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
