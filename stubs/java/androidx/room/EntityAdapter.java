// What Room's EntityInsertionAdapter and EntityDeletionOrUpdateAdapter share here: binds each item
// with bind() and runs the statement of createQuery() once per item.
package androidx.room;

import androidx.sqlite.db.SupportSQLiteStatement;

abstract class EntityAdapter extends SharedSQLiteStatement {
    EntityAdapter(RoomDatabase database) {
        super(database);
    }

    public abstract void bind(SupportSQLiteStatement statement, Object item);

    final void runEach(Iterable items) {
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
