/*
 * Lists one row per entry of items, all in a single layout. Each row receives its ExcludeIp and
 * the shared listener as binding variables. Nothing here refreshes the list when items is
 * replaced.
 */
package adapters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.normerel.R;

import java.util.ArrayList;
import java.util.List;

import entity.ExcludeIp;

/**
 * The excluded addresses, one item_holder_exclude_ips row each, with a remove button.
 */
public final class ExcludedIpsAdapter extends RecyclerView.Adapter<BindingHolder> {

    public interface ExcludedIpsListener {
        void onRemove(ExcludeIp ip);
    }

    /**
     * Position n binds items.get(n); there are no header or footer rows.
     */
    public List<ExcludeIp> items = new ArrayList<>();
    public ExcludedIpsListener listener;

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final BindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored since every row uses the same layout.
        return BindingHolder.create(parent, R.layout.item_holder_exclude_ips);
    }

    @Override
    public final void onBindViewHolder(BindingHolder holder, int position) {
        // Variable ids 1 (row value) and 2 (listener) are the same pair the other adapters bind.
        holder.binding.setVariable(1, items.get(position));
        holder.binding.setVariable(2, listener);
    }
}
