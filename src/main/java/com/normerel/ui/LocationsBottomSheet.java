/*
 * Shows a bottom-sheet list of servers that can be searched and picked. onCreate takes the server
 * DAO, onCreateView inflates the layout and binds a new LocationsAdapter, and onViewCreated
 * connects the renderer, observes all servers and attaches the search listeners to the text field.
 * filterLocations rebuilds the rows from the locations field and the search text: it matches on
 * country first and city second, puts one header before each country's first server, pads the list
 * to ten rows and expands the headers. selectLocation passes the chosen server to the host
 * activity through the listener, stores its host as the server id and then closes the sheet.
 */
package com.normerel.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.normerel.YFApp;

import adapters.ExpandableAdapter;
import adapters.ServerListAdapter;

import callbacks.ActivityCallback;

import app.config.AppConstants;

import app.data.dao.ServerDao;

import app.handlers.MainStartupRunnable;
import handlers.SearchEditorActionListener;
import handlers.SearchTextWatcher;
import handlers.ServerListObserver;
import app.handlers.VpnActivity;

import entity.Server;

import render.ListRenderer;

import state.ConnectionState;

import tasks.FirebaseTokenTask;

import viewmodel.LocationsAdapter;

import java.util.ArrayList;

public class LocationsBottomSheet extends BottomSheetDialogFragment {

    public static final int DEFAULT_VALUE = 0;
    public ServerDao serverDao;
    public LocationsAdapter adapter;
    /**
     * filterLocations casts every element to Server, so this list must hold only Server objects or
     * the search throws ClassCastException.
     */
    public final ArrayList locations = new ArrayList<>();
    public EditText searchEditText;
    public View emptyResultView;
    /**
     * selectLocation casts this to VpnActivity, so any other implementation fails with
     * ClassCastException; while it is null, picking a server only dismisses the sheet.
     */
    public LocationSelectListener listener;

    public interface LocationSelectListener {

    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // The renderer gets the same list adapter that filterLocations submits rows to and expands
        // headers on. That adapter is created in onCreateView, which runs before this method.
        ListRenderer renderer = this.adapter.renderer;
        renderer.listAdapter = this.adapter.listAdapter;
        renderer.setViewMode(1);
        // The observer is tied to this fragment's lifecycle.
        serverDao.observeAll().observe(this, new ServerListObserver(this, 0));

        this.adapter.listAdapter.itemListener = new ActivityCallback(7, this);

        emptyResultView = view.findViewById(com.normerel.R.id.searchEmptyResultView);

        searchEditText = view.findViewById(com.normerel.R.id.searchEditText);
        searchEditText.addTextChangedListener(new SearchTextWatcher(this));
        searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));
    }

    public final void filterLocations() {
        // The empty-result view is hidden first, so it shows again only if this pass finds no
        // match.
        emptyResultView.setVisibility(View.GONE);
        // With no search field or empty text, the full list goes through adapter.setLocations
        // instead of the grouped, padded path below, and the empty view stays hidden.
        if (searchEditText == null || searchEditText.getText().length() == 0) {
            adapter.setLocations(locations);
            return;
        }
        // Lower-casing both the term and each field makes the match case-insensitive.
        // toLowerCase() with no argument uses the default locale.
        String searchTerm = searchEditText.getText().toString().toLowerCase();
        if (searchTerm.isEmpty()) {
            this.adapter.setLocations(locations);
            return;
        }

        // The first pass matches the term against each server's country.
        ArrayList filteredLocations = new ArrayList();
        for (int i=0; i<locations.size(); i++) {
            Server server = (Server) locations.get(i);
            // First match on name
            if (server.country.toLowerCase().contains(searchTerm)) {
                filteredLocations.add(server);
            }
        }
        // Then match on country for servers not already added
        for (int i=0; i<locations.size(); i++) {
            Server server = (Server) locations.get(i);
            // contains() skips servers that the country pass already added, so a server matching
            // both country and city appears once, in its first-pass position.
            if (!filteredLocations.contains(server) && server.city.toLowerCase().contains(searchTerm)) {
                filteredLocations.add(server);
            }
        }

        // Build the grouped rows: one header (1003) per name, then one row (1004) per server
        ArrayList copy = new ArrayList<>(filteredLocations);
        ServerListAdapter listAdapter = adapter.listAdapter;
        // With no match, an empty list is submitted with no padding, and itemCount keeps its
        // previous value.
        if (copy.size() == 0) {
            listAdapter.submitItems(new ArrayList<>());
        } else {
            // names tracks which countries already have a header. Example: matches [A France, B
            // France, C Spain] give header France, A, B, header Spain, C, which is five rows.
            ArrayList names = new ArrayList<>();
            ArrayList<ServerListAdapter.Item> items = new ArrayList<>();
            for (int i=0; i<copy.size(); i++) {
                Server server = (Server) copy.get(i);
                if (!names.contains(server.country)) {
                    names.add(server.country);
                    items.add(new ServerListAdapter.Item(1003, server));
                }
                items.add(new ServerListAdapter.Item(1004, server));
            }
            // itemCount holds the unpadded row count of the last submission. Every search submits
            // its rows: a new result with the same count as the last one is still a new result.
            listAdapter.itemCount = items.size();
            // Pad with empty rows up to 10
            if (items.size() < 10) {
                // Continuing the example, five rows get five empty padding rows to reach ten. Ten
                // or more rows get no padding.
                int padding = 10 - items.size();
                for (int i = 0; i < padding; i++) {
                    items.add(new ServerListAdapter.Item(""));
                }
            }
            listAdapter.submitItems(items);
        }

        // filteredLocations has the same size as copy, so this branch agrees with the empty submit
        // above.
        if (filteredLocations.size() == 0) {
            emptyResultView.setVisibility(View.VISIBLE);
        } else {
            ExpandableAdapter expandableAdapter = adapter.listAdapter;
            // Expand all header rows (size - 1 .. 0)
            for (int position = expandableAdapter.items.size() - 1; position >= 0; position--) {
                if (expandableAdapter.viewTypeAt(position) != 1003) continue;
                // Headers that are already expanded are skipped, so each header is set at most
                // once per pass.
                if (expandableAdapter.isExpandedAt(position)) continue;
                expandableAdapter.setExpandedAt(position, true);
            }
        }
    }

    /**
     * Picking a server also dismisses the sheet, with or without a listener.
     */
    public final void selectLocation(Server server) {
        if (listener != null) {
            MainActivity activity = ((VpnActivity) listener).activity;
            activity.started = true;
            if (activity.connectionModel.isConnected()) {
                // While connected, a MainStartupRunnable is posted only when the chosen host
                // differs from the stored server id; choosing the current server posts nothing.
                // This check reads the old id, so it must run before the write below.
                if (!server.host.equals(activity.settings.getServerId())) activity.runOnUiThread(new MainStartupRunnable(activity, 1));
            } else if (activity.connectionModel.state == ConnectionState.ERROR) {
                // In the ERROR state, service action "D" is sent. Any other disconnected state
                // sends nothing.
                activity.sendServiceAction("D");
            }
            // apply() writes asynchronously, but the edit is already visible to later reads of the
            // same preferences.
            activity.settings.prefs.edit().putString(AppConstants.SERVER_ID_KEY, server.host).apply();
            String serverId = server.host;
            // An empty host skips the FirebaseTokenTask thread, but the empty id is still stored
            // above.
            if (!serverId.isEmpty()) {
                new Thread(new FirebaseTokenTask(activity, 11, serverId)).start();
            }
        }
        dismiss();
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // Cancelling the sheet, for example with back or an outside tap, clears the query so the
        // field does not keep the typed text.
        searchEditText.setText("");
    }

    // Bottom Sheet Callbacks

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // serverDao is set here because onViewCreated, which runs later, observes it.
        serverDao = YFApp.instance.database.serverDao();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.normerel.R.layout.bottom_sheet_locations, container, false);
        ViewDataBinding binding = DataBindingUtil.sMapper.getDataBinder(view, com.normerel.R.layout.bottom_sheet_locations);
        View root = binding.getRoot();
        adapter = new LocationsAdapter(requireActivity().getApplication());
        adapter.listAdapter.itemLimit = 0;
        binding.setVariable(11, adapter);
        return root;
    }

}
