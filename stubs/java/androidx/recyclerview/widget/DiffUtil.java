// Stand-in for AndroidX DiffUtil: a simple diff. Items kept at the start and at the end are
// matched; the differing middle becomes changes plus one insert or remove of the size difference.
package androidx.recyclerview.widget;

import java.util.ArrayList;

public final class DiffUtil {
    public abstract static class Callback {
        public abstract boolean areContentsTheSame(int oldItemPosition, int newItemPosition);

        public abstract boolean areItemsTheSame(int oldItemPosition, int newItemPosition);

        public abstract int getNewListSize();

        public abstract int getOldListSize();
    }

    public static DiffResult calculateDiff(Callback callback) {
        int oldSize = callback.getOldListSize();
        int newSize = callback.getNewListSize();
        int min = Math.min(oldSize, newSize);
        int head = 0;
        while (head < min && callback.areItemsTheSame(head, head)) {
            head++;
        }
        int tail = 0;
        while (tail < min - head && callback.areItemsTheSame(oldSize - 1 - tail, newSize - 1 - tail)) {
            tail++;
        }
        DiffResult result = new DiffResult();
        // The differing middle of both lists is replaced item by item from head to position.
        result.position = min - tail;
        result.delta = newSize - oldSize;
        // Positions are in the new list, which is how they are dispatched after the insert or remove.
        for (int i = 0; i < head; i++) {
            if (!callback.areContentsTheSame(i, i)) {
                result.changed.add(i);
            }
        }
        for (int i = head; i < result.position; i++) {
            result.changed.add(i);
        }
        for (int i = newSize - tail; i < newSize; i++) {
            if (!callback.areContentsTheSame(i - result.delta, i)) {
                result.changed.add(i);
            }
        }
        return result;
    }

    public static final class DiffResult {
        final ArrayList<Integer> changed = new ArrayList<>();
        int position;
        int delta;

        public void dispatchUpdatesTo(RecyclerView.Adapter adapter) {
            if (delta > 0) {
                adapter.notifyItemRangeInserted(position, delta);
            } else if (delta < 0) {
                adapter.notifyItemRangeRemoved(position, -delta);
            }
            for (int i : changed) {
                adapter.notifyItemChanged(i);
            }
        }
    }
}
