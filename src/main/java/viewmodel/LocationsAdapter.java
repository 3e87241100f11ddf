package viewmodel;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import adapters.ServerListAdapter;
import entity.Server;
import render.ListRenderer;

/**
 * The picker's view model: its row adapter and the renderer that puts it on the list view.
 */
public final class LocationsAdapter {
    public final ServerListAdapter listAdapter = new ServerListAdapter();
    public final ListRenderer renderer = new ListRenderer();

    public LocationsAdapter(Application application) {
        renderer.listAdapter = listAdapter;
    }

    /**
     * Submits the whole list grouped as filterLocations groups matches: a header (1003) the first
     * time a name is seen, a row (1004) per server, blank rows up to 10 when there are any rows.
     */
    public final void setLocations(List locations) {
        ArrayList names = new ArrayList();
        ArrayList<ServerListAdapter.Item> items = new ArrayList<>();
        for (Object location : locations) {
            Server server = (Server) location;
            if (!names.contains(server.country)) {
                names.add(server.country);
                items.add(new ServerListAdapter.Item(1003, server));
            }
            items.add(new ServerListAdapter.Item(1004, server));
        }
        listAdapter.itemCount = items.size();
        for (int i = items.size(); i > 0 && i < 10; i++) {
            items.add(new ServerListAdapter.Item(""));
        }
        listAdapter.submitItems(items);
    }
}
