/*
 * Keeps the exclude-addresses screen in step with the stored address list and handles row
 * removals. Each delivered list replaces the activity's excludedIps and resets the count header.
 * It is then diffed against the adapter's items so only changed rows are redrawn. A removal is
 * started on a background thread and sets the screen's result to RESULT_OK.
 */
package app.handlers;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DiffUtil;

import adapters.ExcludedIpsAdapter;
import callbacks.ActivityCallback;
import com.normerel.R;
import com.normerel.ui.SettingsExcludeIpsActivity;
import entity.ExcludeIp;

import java.util.ArrayList;
import java.util.List;

public final class ExcludedIpsObserver implements Observer, ExcludedIpsAdapter.ExcludedIpsListener {
    public final SettingsExcludeIpsActivity activity;

    public ExcludedIpsObserver(SettingsExcludeIpsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object o) {
        final SettingsExcludeIpsActivity that = this.activity;

        // The observed value is the List<ExcludeIp> that observeAll() delivers.
        final List<ExcludeIp> ips = (List<ExcludeIp>) o;
        final ExcludedIpsAdapter oldAdapter = that.adapter;

        final TextView listHeader = that.findViewById(R.id.listHeader);
        // Cleared first so an empty list leaves a blank header; this method only ever sets
        // visibility to VISIBLE.
        listHeader.setText("");

        // Kept even when empty, so a removed address is no longer counted as already excluded.
        that.excludedIps = ips;
        if (ips.size() > 0) {
            listHeader.setVisibility(View.VISIBLE);
            listHeader.setText(that.getString(R.string.settingsExcludedIPAddressesListHeader, ips.size()));
        }

        final SettingsExcludeIpsActivity.IpsDiffCallback diffCallback =
                new SettingsExcludeIpsActivity.IpsDiffCallback(oldAdapter.items, ips);
        // The diff must be computed while adapter.items still holds the old list; replacing items
        // first would compare the new list with itself and dispatch no changes.
        final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback);

        // A copy, so the adapter's list is not the same object as excludedIps.
        oldAdapter.items = new ArrayList<>(ips);

        diffResult.dispatchUpdatesTo(oldAdapter);
    }

    @Override
    public final void onRemove(ExcludeIp ip) {
        // Removed on a background thread; like an added address, the screen then reports RESULT_OK.
        new Thread(new ActivityCallback(11, ip)).start();
        // SettingsResultListener answers a RESULT_OK result by showing the reconnect dialog.
        activity.setResult(Activity.RESULT_OK, new Intent());
    }
}
