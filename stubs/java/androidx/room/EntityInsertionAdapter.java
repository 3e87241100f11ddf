// Stand-in for Room's EntityInsertionAdapter: inserts each item through its statement.
package androidx.room;

import java.util.Collections;

public abstract class EntityInsertionAdapter extends EntityAdapter {
    public EntityInsertionAdapter(RoomDatabase database) {
        super(database);
    }

    public final void insert(Object item) {
        runEach(Collections.singletonList(item));
    }

    public final void insert(Iterable items) {
        runEach(items);
    }
}
