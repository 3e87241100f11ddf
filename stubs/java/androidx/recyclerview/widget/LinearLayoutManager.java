// Stand-in for AndroidX LinearLayoutManager: RecyclerView lays items out in a vertical list.
package androidx.recyclerview.widget;

public class LinearLayoutManager {
    public static final int VERTICAL = 1;
    public final int orientation;

    public LinearLayoutManager(int orientation) {
        this.orientation = orientation;
    }
}
