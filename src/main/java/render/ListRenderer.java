package render;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.ServerListAdapter;

/**
 * Puts listAdapter on a list view, laid out in viewMode (the LinearLayoutManager orientation:
 * 1 vertical, 0 horizontal).
 */
public final class ListRenderer {
    public ServerListAdapter listAdapter;
    public RecyclerView recyclerView;
    public int viewMode = 1;

    public final void attach(RecyclerView view) {
        recyclerView = view;
        setViewMode(viewMode);
    }

    public final void setViewMode(int mode) {
        viewMode = mode;
        if (recyclerView == null) return;
        recyclerView.setLayoutManager(new LinearLayoutManager(mode));
        recyclerView.setAdapter(listAdapter);
    }
}
