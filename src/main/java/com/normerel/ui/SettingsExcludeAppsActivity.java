/*
 * Shows the app list for the split-apps setting. The toolbar title follows the allowed-apps mode,
 * a RecyclerView displays an ExcludedAppsAdapter, and the package list from ExcludeAppDao is
 * observed for the lifetime of this activity. AppsDiffCallback lets DiffUtil compare an old and a
 * new ExcludeApp list: two entries are the same item when their package names match, and have the
 * same contents only when uid, flags and version also all match.
 */
package com.normerel.ui;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DiffUtil;

import com.normerel.R;
import com.normerel.YFApp;

import adapters.ExcludedAppsAdapter;

import callbacks.ActivityCallback;

import clicks.BackClickListener;

import androidx.appcompat.app.AppCompatActivity;

import app.data.dao.ExcludeAppDao;

import app.handlers.EmptyLastItemDecoration;

import model.ExcludeApp;

import observers.ActivityObserver;

import app.vpn.Logger;
import app.vpn.PrefsStore;

import java.util.List;

public class SettingsExcludeAppsActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;
    public PrefsStore prefs;
    public View progressView;
    public ExcludedAppsAdapter adapter;
    public ExcludeAppDao excludeAppDao;
    public RecyclerView recyclerView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_exclude_apps);

        Toolbar toolbar = findViewById(R.id.topAppBar);
        prefs = new PrefsStore(this);
        // Same rule as the split-apps title in SettingsActivity: allowed apps when
        // isAllowedAppsMode() is true, excluded apps otherwise.
        toolbar.setTitle(getString(prefs.isAllowedAppsMode() ? R.string.settingsAllowedApps : R.string.settingsExcludedApps));
        toolbar.setNavigationOnClickListener(new BackClickListener(2, this));

        Logger.logMessage("SettingsExcludeAppsActivity");
        adapter = new ExcludedAppsAdapter(this.getApplication());
        progressView = findViewById(R.id.progress);

        recyclerView = findViewById(R.id.recyclerItems);
        // setHasFixedSize tells the RecyclerView that adapter changes do not change its own size,
        // so it skips a full layout pass when items change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(1));
        recyclerView.addItemDecoration(new EmptyLastItemDecoration(recyclerView.getContext()));
        recyclerView.setAdapter(adapter);

        excludeAppDao = YFApp.instance.database.excludeAppDao();
        // The observation is tied to this activity's lifecycle.
        excludeAppDao.observePackages().observe(this, new ActivityObserver(12, this));
        adapter.listener = new ActivityCallback(8, this);
    }

    /**
     * DiffUtil calls areItemsTheSame first and calls areContentsTheSame only for pairs it has
     * already matched. Example: the same package with a new version counts as the same item with
     * changed contents, so it is reported as a change rather than a removal and an insertion.
     */
    public static final class AppsDiffCallback extends DiffUtil.Callback {

        public AppsDiffCallback(List<ExcludeApp> oldList, List<ExcludeApp> newList) {
            // Both lists are held by reference and read on every DiffUtil query, so they must not
            // change while a diff runs.
            this.oldList = oldList;
            this.newList = newList;
        }

        public final List<ExcludeApp> newList;
        public final List<ExcludeApp> oldList;

        @Override
        public final boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            boolean itemSame;
            ExcludeApp newItem = newList.get(newItemPosition);
            ExcludeApp oldItem = oldList.get(oldItemPosition);
            // The fields are checked in order uid, flags, version, and the method returns false at
            // the first mismatch.
            itemSame = oldItem.uid == newItem.uid;
            if (!itemSame) return false;
            itemSame = oldItem.flags == newItem.flags;
            if (!itemSame) return false;
            itemSame = oldItem.version == newItem.version;
            return itemSame;
        }

        @Override
        public final boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            ExcludeApp newItem = newList.get(newItemPosition);
            ExcludeApp oldItem = oldList.get(oldItemPosition);
            // The package name is the identity. equals() is called on the old item's name, so that
            // name must not be null.
            return oldItem.packageName.equals(newItem.packageName);
        }

        @Override
        public final int getNewListSize() {
            return newList.size();
        }

        @Override
        public final int getOldListSize() {
            return oldList.size();
        }

    }

}
