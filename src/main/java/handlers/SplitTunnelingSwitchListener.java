package handlers;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ScrollView;

import com.google.android.material.materialswitch.MaterialSwitch;
import com.normerel.R;
import com.normerel.ui.SettingsActivity;

import app.config.AppConstants;
import app.handlers.ToggleOptionClickListener;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Split tunnelling: while disconnected the flag is saved and the two exclusion rows follow it;
 * while connected a reconnect prompt applies it, and its Cancel (this listener) puts the switch
 * back to the stored value.
 */
public final class SplitTunnelingSwitchListener implements CompoundButton.OnCheckedChangeListener, DialogInterface.OnClickListener {
    public final SettingsActivity activity;
    public final View excludeIpLayout;
    public final View excludeAppsLayout;
    public final ScrollView scrollView;
    public final MaterialSwitch switchView;

    public SplitTunnelingSwitchListener(SettingsActivity activity, View excludeIpLayout, View excludeAppsLayout, ScrollView scrollView, MaterialSwitch switchView) {
        this.activity = activity;
        this.excludeIpLayout = excludeIpLayout;
        this.excludeAppsLayout = excludeAppsLayout;
        this.scrollView = scrollView;
        this.switchView = switchView;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        SettingsActivity that = activity;
        // A switch put back to the stored value (a cancelled prompt) changes nothing.
        if (isChecked == that.prefs.isSplitTunneling()) return;
        if (!that.vpnState.isConnected()) {
            that.prefs.prefs.edit().putBoolean(AppConstants.PREF_TOGGLE_OPTION, isChecked).apply();
            excludeIpLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            excludeAppsLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            // Brings the rows just shown into view.
            if (isChecked) scrollView.fullScroll(View.FOCUS_DOWN);
            return;
        }
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(that, R.style.AlertDialogTheme);
        builder.P.mMessage = that.getString(R.string.settingsReconnectToChangeDialogContent);
        builder.setNegativeButton(that.getString(R.string.dialog_cancel), this);
        builder.setPositiveButton(that.getString(R.string.reconnect), new ToggleOptionClickListener(that, excludeIpLayout, isChecked, excludeAppsLayout));
        that.dialog = builder.show();
    }

    @Override
    public final void onClick(DialogInterface d, int w) {
        switchView.setChecked(activity.prefs.isSplitTunneling());
    }
}
