/*
 * Shows a two-button dialog and leaves the outcome to AllowedAppsDialogClickListener. The negative
 * button passes false under the excluded-apps label and the positive button passes true under the
 * allowed-apps label, and both get the same title view. The shown dialog is kept in
 * activity.dialog, replacing any earlier one there.
 */
package handlers;

import android.view.View;
import android.widget.TextView;

import com.normerel.R;
import com.normerel.ui.SettingsActivity;

import app.handlers.AllowedAppsDialogClickListener;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Asks whether the chosen apps are the only ones through the VPN (allowed) or the ones kept out
 * of it (excluded).
 */
public final class SplitInvertClickListener implements View.OnClickListener {
    public final SettingsActivity activity;
    public final TextView title;

    public SplitInvertClickListener(SettingsActivity activity, TextView title) {
        this.activity = activity;
        this.title = title;
    }

    @Override
    public final void onClick(View v) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.AlertDialogTheme);
        builder.P.mMessage = activity.getString(R.string.settingsSplitAppsDialogContent);
        // Dismissing the dialog without pressing a button calls neither listener, so nothing
        // changes.
        builder.setNegativeButton(activity.getString(R.string.settingsExcludedApps), new AllowedAppsDialogClickListener(activity, title, false));
        builder.setPositiveButton(activity.getString(R.string.settingsAllowedApps), new AllowedAppsDialogClickListener(activity, title, true));
        activity.dialog = builder.show();
    }
}
