// Stand-in for Room's SharedSQLiteStatement: a write statement compiled from createQuery() on each acquire.
package androidx.room;

import androidx.sqlite.db.SupportSQLiteStatement;

public abstract class SharedSQLiteStatement {
    public final RoomDatabase database;

    public SharedSQLiteStatement(RoomDatabase database) {
        this.database = database;
    }

    public abstract String createQuery();

    public SupportSQLiteStatement acquire() {
        return database.compileStatement(createQuery());
    }

    public void release(SupportSQLiteStatement statement) {
        statement.statement.close();
    }
}
