// Stand-in for AndroidX RecyclerView: a plain vertical list (a LinearLayout) that creates and binds
// a ViewHolder for every item, follows the adapter's notifications and applies the item
// decorations' offsets as margins.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Unlike AndroidX, every item gets its own holder and view up front, and none are recycled or left
 * out when off screen. Each notification also changes the child views at once, where AndroidX
 * defers the change to the next layout pass.
 */
public class RecyclerView extends LinearLayout {
    public static final int NO_POSITION = -1;
    private final ArrayList<ViewHolder> holders = new ArrayList<>();
    private final ArrayList<ItemDecoration> decorations = new ArrayList<>();
    private final State state = new State();
    private Adapter adapter;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setWillNotDraw(false);
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        setOrientation(layoutManager.orientation);
    }

    // Every item is laid out as a plain child, so a fixed size changes nothing here.
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    // Changes are shown at once, without animation.
    public void setItemAnimator(ItemAnimator animator) {
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        applyDecorations();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.owner = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            // Only one RecyclerView per adapter here: setting the adapter on another one takes it
            // over, and the first stops hearing its notifications. AndroidX lets one adapter
            // notify several RecyclerViews.
            adapter.owner = this;
        }
        rebuild();
    }

    /**
     * The child's index stands for its adapter position, which holds because every item is a child
     * in adapter order. AndroidX reads the position from the child's holder instead.
     */
    public int getChildAdapterPosition(View child) {
        return indexOfChild(child);
    }

    void rebuild() {
        removeAllViews();
        holders.clear();
        if (adapter != null) {
            insert(0, adapter.getItemCount());
        }
    }

    void insert(int start, int count) {
        for (int i = start; i < start + count; i++) {
            ViewHolder holder = create(i);
            holders.add(i, holder);
            addView(holder.itemView, i);
            MarginLayoutParams lp = (MarginLayoutParams) holder.itemView.getLayoutParams();
            holder.margins = new Rect(lp.leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin);
            adapter.onBindViewHolder(holder, i);
        }
        applyDecorations();
    }

    void remove(int start, int count) {
        for (int i = 0; i < count; i++) {
            holders.remove(start).owner = null;
            removeViewAt(start);
        }
        applyDecorations();
    }

    // Rebinds the items in place; an item whose view type changed gets a new holder.
    void change(int start, int count) {
        for (int i = start; i < start + count; i++) {
            if (holders.get(i).viewType == adapter.getItemViewType(i)) {
                adapter.onBindViewHolder(holders.get(i), i);
            } else {
                remove(i, 1);
                insert(i, 1);
            }
        }
    }

    private ViewHolder create(int position) {
        int viewType = adapter.getItemViewType(position);
        ViewHolder holder = adapter.onCreateViewHolder(this, viewType);
        holder.viewType = viewType;
        holder.owner = this;
        return holder;
    }

    private void applyDecorations() {
        Rect offsets = new Rect();
        Rect sum = new Rect();
        for (int i = 0; i < holders.size(); i++) {
            ViewHolder holder = holders.get(i);
            sum.setEmpty();
            for (ItemDecoration decoration : decorations) {
                offsets.setEmpty();
                decoration.getItemOffsets(offsets, holder.itemView, this, state);
                sum.set(sum.left + offsets.left, sum.top + offsets.top, sum.right + offsets.right, sum.bottom + offsets.bottom);
            }
            MarginLayoutParams lp = (MarginLayoutParams) holder.itemView.getLayoutParams();
            lp.setMargins(holder.margins.left + sum.left, holder.margins.top + sum.top,
                    holder.margins.right + sum.right, holder.margins.bottom + sum.bottom);
            holder.itemView.setLayoutParams(lp);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (ItemDecoration decoration : decorations) {
            decoration.onDraw(canvas, this, state);
        }
    }

    public static class State {
    }

    public abstract static class ItemAnimator {
    }

    /**
     * There is no onDrawOver here, unlike AndroidX, so decorations can only draw beneath the
     * items.
     */
    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.setEmpty();
        }

        public void onDraw(Canvas canvas, RecyclerView parent, State state) {
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        RecyclerView owner;
        int viewType;
        Rect margins;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return owner == null ? NO_POSITION : owner.holders.indexOf(this);
        }

        public final int getBindingAdapterPosition() {
            return getAdapterPosition();
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView owner;

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public final void notifyDataSetChanged() {
            if (owner != null) {
                owner.rebuild();
            }
        }

        public final void notifyItemChanged(int position) {
            notifyItemRangeChanged(position, 1);
        }

        public final void notifyItemRangeChanged(int start, int count) {
            if (owner != null) {
                owner.change(start, count);
            }
        }

        public final void notifyItemInserted(int position) {
            notifyItemRangeInserted(position, 1);
        }

        public final void notifyItemRangeInserted(int start, int count) {
            if (owner != null) {
                owner.insert(start, count);
            }
        }

        public final void notifyItemRemoved(int position) {
            notifyItemRangeRemoved(position, 1);
        }

        public final void notifyItemRangeRemoved(int start, int count) {
            if (owner != null) {
                owner.remove(start, count);
            }
        }
    }
}
