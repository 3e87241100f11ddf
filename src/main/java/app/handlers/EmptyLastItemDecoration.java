/*
 * Draws list dividers but gives the adapter's last item no offset, so no divider space follows the
 * final row.
 */
package app.handlers;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

public final class EmptyLastItemDecoration extends DividerItemDecoration {
    public EmptyLastItemDecoration(Context context) {
        super(context);
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final int position = parent.getChildAdapterPosition(view);

        // E.g. with 5 items, position 4 gets an empty rect; with an empty adapter, a view at
        // NO_POSITION (-1) also matches 0 - 1.
        if (parent.getAdapter() != null && position == parent.getAdapter().getItemCount() - 1) {
            outRect.setEmpty();

            return;
        }

        super.getItemOffsets(outRect, view, parent, state);
    }
}
