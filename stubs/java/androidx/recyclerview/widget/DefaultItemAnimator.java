// Stand-in for AndroidX DefaultItemAnimator: the list changes without animation.
package androidx.recyclerview.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
