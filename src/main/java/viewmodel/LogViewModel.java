/*
 * Keeps the Logs screen's entries in a list it owns and serves them as a RecyclerView adapter.
 * setEntries swaps the contents and redraws all rows, and each row inflates item_holder_log and
 * binds its entry by variable id.
 */
package viewmodel;

import android.app.Application;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.normerel.R;

import java.util.ArrayList;
import java.util.List;

import adapters.BindingHolder;
import entity.LogEntry;

/**
 * The Logs screen's entries; it is also the adapter of the screen's list, one item_holder_log
 * row per entry.
 */
public final class LogViewModel extends RecyclerView.Adapter<BindingHolder> {
    public final ArrayList<LogEntry> entries = new ArrayList<>();

    public LogViewModel(Application application) {
    }

    public final void setEntries(List<LogEntry> list) {
        // Clearing and refilling keeps the same list object; passing entries itself would leave it
        // empty.
        entries.clear();
        entries.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return entries.size();
    }

    @Override
    public final BindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BindingHolder.create(parent, R.layout.item_holder_log);
    }

    @Override
    public final void onBindViewHolder(BindingHolder holder, int position) {
        holder.binding.setVariable(1, entries.get(position));
    }
}
