package adapters;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows in groups: a header (1003) shows the server rows (1004) after it only while expanded;
 * other rows (padding) always show. Positions in items count every row, shown or not.
 */
public abstract class ExpandableAdapter extends RecyclerView.Adapter<BindingHolder> {
    public List<ServerListAdapter.Item> items = new ArrayList<>();
    public final ArrayList<ServerListAdapter.Item> shown = new ArrayList<>();

    public final int viewTypeAt(int position) {
        return items.get(position).viewType;
    }

    public final boolean isExpandedAt(int position) {
        return items.get(position).expanded;
    }

    public final void setExpandedAt(int position, boolean expanded) {
        items.get(position).expanded = expanded;
        refresh();
    }

    public final void refresh() {
        shown.clear();
        boolean open = true;
        for (ServerListAdapter.Item item : items) {
            if (item.viewType == 1003) open = item.expanded;
            else if (item.viewType == 1004 && !open) continue;
            shown.add(item);
        }
        notifyDataSetChanged();
    }
}
