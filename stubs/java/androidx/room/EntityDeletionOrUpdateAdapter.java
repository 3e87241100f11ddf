// Stand-in for Room's EntityDeletionOrUpdateAdapter: deletes or updates each item through its
// statement.
package androidx.room;

import java.util.Collections;

public abstract class EntityDeletionOrUpdateAdapter extends EntityAdapter {
    public EntityDeletionOrUpdateAdapter(RoomDatabase database) {
        super(database);
    }

    public final void handle(Object item) {
        runEach(Collections.singletonList(item));
    }

    public final void handleMultiple(Iterable items) {
        runEach(items);
    }
}
