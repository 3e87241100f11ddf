// Stand-in for AndroidX DiffUtil's outer holder: b_2 is DiffUtil.Callback.
package androidx.recyclerview.widget;

public final class m {
    public abstract static class b_2 {
        // Contents of the two items are the same.
        public abstract boolean a(int oldItemPosition, int newItemPosition);

        // The two positions hold the same item.
        public abstract boolean b(int oldItemPosition, int newItemPosition);

        // New list size.
        public abstract int c();

        // Old list size.
        public abstract int d();
    }
}
