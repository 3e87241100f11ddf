/*
 * Builds the settings screen. Each switch or row takes its starting value from PrefsStore and gets
 * a listener, and observers on the excluded-IP and excluded-app DAOs keep two text views up to
 * date. Two activity-result launchers are registered at construction with their result handlers.
 * showReconnectDialog offers a reconnect only while the VPN state reports connected.
 * sendVpnServiceIntent sends action "F" to AppService as a foreground service, and getAppLabel
 * turns a package name into its display label.
 */
package com.normerel.ui;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.materialswitch.MaterialSwitch;
import com.normerel.R;
import com.normerel.YFApp;
import com.normerel.data.db.AppDB;
import com.normerel.vpn.AppService;

import actions.UpdateActionHandler;

import androidx.appcompat.app.AppCompatActivity;

import app.config.AppConstants;

import androidx.activity.result.contract.ActivityResultContracts;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import display.ExcludedAppsTextObserver;
import display.ExcludedIpsTextObserver;

import handlers.ActivityClickListener;
import app.handlers.ActivityDialogClickListener;
import handlers.AutoConnectSwitchListener;
import handlers.BypassSwitchListener;
import handlers.ClickActionListener;
import handlers.ProtocolClickListener;
import app.handlers.SettingsResultListener;
import handlers.SplitInvertClickListener;
import handlers.SplitTunnelingSwitchListener;
import handlers.VibrateSwitchListener;

import state.StateStore;

import androidx.core.content.ContextCompat;

import app.vpn.Logger;
import app.vpn.PrefsStore;

import runnables.ActivityRunnable;

public class SettingsActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;
    public final ActivityResultLauncher excludeIpsLauncher;
    public final ActivityResultLauncher excludeAppsLauncher;

    {
        // These are registered in an instance initializer, so they run during construction.
        // registerForActivityResult must be called before the activity reaches STARTED, or it
        // throws.
        excludeIpsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new SettingsResultListener(this));
        excludeAppsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new UpdateActionHandler(9, this));
    }

    public int sortMode = DEFAULT_VALUE;
    public int filterMode = DEFAULT_VALUE;

    public StateStore vpnState;
    public PrefsStore prefs;
    /**
     * If this holds a dialog, onDestroy dismisses it.
     */
    public AlertDialog dialog;
    public boolean reconnectPending;
    public AppDB db;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        Toolbar toolbar = findViewById(R.id.topAppBar);
        toolbar.setNavigationOnClickListener(new ActivityClickListener(this, 0));
        toolbar.setOnMenuItemClickListener(new SettingsResultListener(this));

        Logger.logMessage("SettingsActivity");

        prefs = new PrefsStore(this);
        vpnState = YFApp.instance.vpnStateHolder;

        View vpnOffNotification = findViewById(R.id.vpnOffNotification);
        // The notification row is made visible on every onCreate, whatever the VPN state.
        vpnOffNotification.setVisibility(View.VISIBLE);
        vpnOffNotification.setOnClickListener(new ClickActionListener(this, 0));

        MaterialSwitch vibrate = findViewById(R.id.vibrateSwitch);
        // Vibration defaults to on when the key is unset, while auto-connect and local-traffic
        // bypass default to off.
        vibrate.setChecked(prefs.prefs.getBoolean(AppConstants.VIBRATE_KEY, true));
        vibrate.setOnCheckedChangeListener(new VibrateSwitchListener(this));

        MaterialSwitch autoConnect = findViewById(R.id.autoConnectSwitch);
        autoConnect.setChecked(prefs.prefs.getBoolean(AppConstants.AUTO_CONNECT_KEY, false));
        autoConnect.setOnCheckedChangeListener(new AutoConnectSwitchListener(this, 0));

        findViewById(R.id.stayVpnConnected).setOnClickListener(new ClickActionListener(this, 1));

        // The order of this array defines what each stored protocol index means, and
        // ProtocolClickListener gets the same array.
        String[] protocols = {getString(R.string.protocolNameIkeV2), getString(R.string.protocolNameWireguard)};
        TextView protocolView = findViewById(R.id.protocolView);
        // getProtocol() indexes the protocols array, so it must return 0 (IKEv2 name) or 1
        // (WireGuard name); any other value throws ArrayIndexOutOfBoundsException.
        protocolView.setText(protocols[prefs.getProtocol()]);
        findViewById(R.id.protocolLayout).setOnClickListener(new ProtocolClickListener(this, protocols, protocolView, 0));

        MaterialSwitch bypassLocalSwitch = findViewById(R.id.bypassLocalTrafficSwitch);
        bypassLocalSwitch.setChecked(prefs.prefs.getBoolean(AppConstants.BYPASS_LOCAL_TRAFFIC_KEY, false));
        // The listener is given the switch itself as well as the activity.
        bypassLocalSwitch.setOnCheckedChangeListener(new BypassSwitchListener(this, bypassLocalSwitch));

        View excludeIpLayout = findViewById(R.id.excludeIpLayout);
        View excludeAppsLayout = findViewById(R.id.excludeAppsLayout);
        // Both exclusion rows are shown only while isSplitTunneling() is true, the same value that
        // sets the split-tunnelling switch below.
        excludeIpLayout.setVisibility(prefs.isSplitTunneling() ? View.VISIBLE : View.GONE);
        excludeAppsLayout.setVisibility(prefs.isSplitTunneling() ? View.VISIBLE : View.GONE);

        ScrollView scrollView = findViewById(R.id.scrollView);

        MaterialSwitch splitTunnelingSwitch = findViewById(R.id.splitTunnelingSwitch);
        splitTunnelingSwitch.setChecked(prefs.isSplitTunneling());
        // The listener gets both exclusion rows and the scroll view, and setChecked above runs
        // before it is attached.
        splitTunnelingSwitch.setOnCheckedChangeListener(new SplitTunnelingSwitchListener(this, excludeIpLayout, excludeAppsLayout, scrollView, splitTunnelingSwitch));

        excludeIpLayout.setOnClickListener(new ClickActionListener(this, 2));
        excludeAppsLayout.setOnClickListener(new ActivityClickListener(this, 1));

        TextView excludedIpsCountView = findViewById(R.id.excludedIps);
        TextView excludedAppsCountView = findViewById(R.id.excludedApps);

        db = YFApp.instance.database;
        // Both observers are tied to this activity's lifecycle and write into the two text views
        // found just above.
        db.excludeIpDao().observeAll().observe(this, new ExcludedIpsTextObserver(this, excludedIpsCountView));
        db.excludeAppDao().observePackages().observe(this, new ExcludedAppsTextObserver(this, 6, excludedAppsCountView));


        TextView title = findViewById(R.id.splitAppsTitle);
        // The title reads allowed apps when isAllowedAppsMode() is true and excluded apps
        // otherwise; SettingsExcludeAppsActivity chooses its toolbar title the same way.
        title.setText(getString(prefs.isAllowedAppsMode() ? R.string.settingsAllowedApps : R.string.settingsExcludedApps));
        findViewById(R.id.splitAppsInvertImg).setOnClickListener(new SplitInvertClickListener(this, title));

        new Thread(new ActivityRunnable(14, this)).start();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Dismissing a dialog that is still showing before the window goes away avoids a
        // leaked-window error.
        if ((dialog != null)) dialog.dismiss();
    }


    // Helpers

    public final String getAppLabel(String packageName) {
        // A package that is not installed throws NameNotFoundException, which is caught, so the
        // method returns an empty string.
        PackageManager packageManager = getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(packageName, 0);
        } catch (final PackageManager.NameNotFoundException ignored) {}
        final String name;
        if (applicationInfo != null) {
            name = (String) packageManager.getApplicationLabel(applicationInfo);
        } else {
            name = "";
        }
        return name;
    }

    public final void showReconnectDialog() {
        // When not connected, no dialog is shown, so a settings change made while disconnected
        // asks for nothing.
        if (!vpnState.isConnected()) return;
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, 0);
        builder.P.mMessage = getString(R.string.settingsReconnectToApplySettingsDialogContent);
        // A null listener on Cancel only closes the dialog.
        builder.setNegativeButton(getString(R.string.dialog_cancel), null);
        builder.setPositiveButton(getString(R.string.reconnect_now), new ActivityDialogClickListener(this, 1));
        builder.show();
    }

    public final void sendVpnServiceIntent() {
        Intent intent = new Intent(this, AppService.class);
        intent.setAction("F");
        // startForegroundService lets the service start even when the app is in the background on
        // newer Android versions. AppService must then call startForeground promptly, or the
        // system stops it.
        ContextCompat.ServiceStarter.startForegroundService(this, intent);
    }
}
