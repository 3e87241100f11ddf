package app.handlers;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

public final class LastItemSpacerDecoration extends DividerItemDecoration {
    public LastItemSpacerDecoration(Context context) {
        super(context);
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final int position = parent.getChildAdapterPosition(view);

        // Drops the spacing after the final item only; earlier items, and any list without an
        // adapter, keep the parent offsets.
        if (parent.getAdapter() != null && position == parent.getAdapter().getItemCount() - 1) {
            outRect.setEmpty();

            return;
        }

        super.getItemOffsets(outRect, view, parent, state);
    }
}
