// Stand-in for AndroidX DividerItemDecoration (vertical): the theme's list divider under each item.
package androidx.recyclerview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Only vertical dividers and a one-argument constructor here; AndroidX's constructor also takes an
 * orientation and can draw dividers for horizontal lists.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;

    public DividerItemDecoration(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, divider == null ? 0 : divider.getIntrinsicHeight());
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        // Drawn at the bottom of each item's offset area, as getItemOffsets gives it.
        Rect offsets = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            getItemOffsets(offsets, child, parent, state);
            int bottom = child.getBottom() + offsets.bottom;
            divider.setBounds(parent.getPaddingLeft(), bottom - divider.getIntrinsicHeight(),
                    parent.getWidth() - parent.getPaddingRight(), bottom);
            divider.draw(canvas);
        }
    }
}
