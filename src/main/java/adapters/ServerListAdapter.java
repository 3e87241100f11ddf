package adapters;

import android.view.ViewGroup;

import com.normerel.R;

import java.util.List;

import entity.Server;

/**
 * The picker's rows: a header per server name (item_holder_favorite), a row per server
 * (item_holder_city) and blank padding rows. A header click opens or closes its group; a server
 * row click goes to itemListener.
 */
public final class ServerListAdapter extends ExpandableAdapter {

    public static final class Item {
        public final int viewType;
        public final Server server;
        public final String text;
        public boolean expanded;

        public Item(int viewType, Server server) {
            this.viewType = viewType;
            this.server = server;
            this.text = null;
        }

        /** A padding row showing text and no server. */
        public Item(String text) {
            this.viewType = 0;
            this.server = null;
            this.text = text;
        }
    }

    public interface ItemListener {
        void onServerSelected(Server server);
    }

    /** The unpadded row count of the last submission. */
    public int itemCount;
    /** The most rows shown; 0 shows them all. */
    public int itemLimit;
    public ItemListener itemListener;

    public final void submitItems(List<Item> newItems) {
        items = newItems;
        refresh();
    }

    public final void onItemClick(Item item) {
        if (item.viewType == 1003) {
            setExpandedAt(items.indexOf(item), !item.expanded);
        } else if (item.viewType == 1004 && itemListener != null) {
            itemListener.onServerSelected(item.server);
        }
    }

    @Override
    public final int getItemCount() {
        return itemLimit > 0 ? Math.min(itemLimit, shown.size()) : shown.size();
    }

    @Override
    public final int getItemViewType(int position) {
        return shown.get(position).viewType;
    }

    @Override
    public final BindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BindingHolder.create(parent, viewType == 1003 ? R.layout.item_holder_favorite : R.layout.item_holder_city);
    }

    @Override
    public final void onBindViewHolder(BindingHolder holder, int position) {
        holder.binding.setVariable(1, shown.get(position));
        holder.binding.setVariable(2, this);
    }
}
