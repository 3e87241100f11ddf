/*
 * Drives the main VPN screen: it wires the views, drawer and location sheet, draws the connection
 * state kept by the app-wide StateStore, and sends single-letter action strings to AppService.
 * onCreate does the one-time setup, may request a connection and finish early, checks for an app
 * update, posts the device id and calls fetchServers. fetchServers pulls the server list over
 * OkHttp against a retry budget in retriesLeft; a new, non-empty list is parsed by parseServers,
 * stored in preferences and, if no server is chosen yet, handed to pickRandomServer. Event-bus
 * messages arrive only between onStart and onStop; they update the IP label and ping and can raise
 * a retry dialog. setConnectionState redraws the button, background, status text and timer
 * whenever the state changes.
 */
package com.normerel.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.g0_2;

import com.android.installreferrer.api.InstallReferrerClient;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.navigation.NavigationView;
import com.normerel.R;
import com.normerel.YFApp;
import com.normerel.data.db.AppDB;
import com.normerel.vpn.AppService;

import actions.UpdateActionHandler;

import app.config.AppConstants;

import app.handlers.ActivityDialogClickListener;
import app.handlers.ConfigResponseCallback;
import app.handlers.CopyOnLongClickListener;
import app.handlers.DismissListener;
import app.handlers.DrawerClickListener;
import app.handlers.InstallReferrerListener;
import app.handlers.MainDialogClickListener;
import app.handlers.StateCallback;
import app.handlers.StateClickListener;
import app.handlers.TickListener;
import app.handlers.VpnActivity;
import app.handlers.MainStartupRunnable;

import entity.LogEntry;
import entity.Server;

import state.ConnectionState;
import state.StateStore;

import app.vpn.AppUtils;
import app.vpn.ClientConfig;
import app.vpn.ConfigUpdatedEvent;
import app.vpn.HomeKeyWatcher;
import app.vpn.Logger;
import app.vpn.PrefsStore;
import app.vpn.RetryExhaustedEvent;
import app.vpn.StatusCode;
import app.vpn.StatusEvent;
import app.vpn.UpdateManager;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.AppCompatActivity;
import tasks.ConnectTask;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.UpdateComponent;
import com.google.android.play.core.appupdate.UpdateModule;

import callbacks.UpdateInfoListener;

import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.MainThreadExecutor;

import androidx.activity.result.contract.ActivityResultContracts;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import listeners.ActionClickListener;

import com.google.android.material.internal.NavigationMenuPresenter;

import androidx.core.app.ActivityCompat;

import androidx.core.content.res.ResourcesCompat;

import androidx.core.splashscreen.SplashScreenApi31;
import androidx.core.splashscreen.SplashScreenCompat;

import com.google.android.gms.tasks.SuccessListener;
import com.google.android.gms.tasks.TaskExecutors;
import tasks.FirebaseTokenTask;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import runnables.ActivityRunnable;

/**
 * currentState records the state last drawn by setConnectionState, which can differ from
 * connectionModel.state, the value held by the shared StateStore.
 */
public class MainActivity extends AppCompatActivity {
    public static final int NONE = 0;
    public TextView stateView;
    public PrefsStore settings;
    public StateStore connectionModel;
    public ConnectionState currentState;
    public AppDB database;
    public HomeKeyWatcher homeKeyWatcher;
    public InstallReferrerClient installReferrerClient;
    public DrawerLayout drawerLayout;
    public ImageView vpnButton;
    public ImageView statusBackground;
    public ImageView worldMapView;
    /**
     * Checked in onResume: while it is false, every resume sends action "G" to AppService.
     */
    public boolean started = false;
    /**
     * Starts at -1, meaning no pause yet; onPause overwrites it with the wall-clock time in
     * milliseconds of the latest pause.
     */
    public long pausedAt = -1L;
    /**
     * Registered in the constructor because AndroidX only allows registerForActivityResult before
     * the activity reaches STARTED; the VPN consent result goes to a StateCallback for this
     * activity.
     */
    public final ActivityResultLauncher vpnPermissionLauncher;
    public final UpdateActionHandler updateCallback;
    /**
     * Shared budget for fetchServers requests, decremented before the test on each failure or
     * non-200 reply. Starting at 5, failures take it to 4, 3, 2 and 1 and retry each time; the
     * fifth failure takes it to 0 and gives up, so at most five requests go out.
     */
    public int retriesLeft;

    /**
     * Runs before onCreate: it registers the consent launcher and builds the UpdateActionHandler
     * that onResume installs as UpdateManager's listener and onPause removes.
     */
    public MainActivity() {
        ActivityResultContracts.StartActivityForResult contract = new ActivityResultContracts.StartActivityForResult();
        vpnPermissionLauncher = registerForActivityResult(contract, new StateCallback(this));
        updateCallback = new UpdateActionHandler(8, this);
        retriesLeft = 5;
    }

    /**
     * Turns the servers array under the data object into Server entries. Every entry is added; a
     * restricted one gets its allowed flag (default false) as the include flag, an unrestricted
     * one gets true. Required fields are read with getString or getInt, so a missing one throws,
     * the catch ends the loop, and the entries built so far are returned: if the third entry lacks
     * its ping, two come back. Malformed top-level JSON yields an empty list.
     */
    public static ArrayList parseServers(MainActivity activity, String serversJson) {
        ArrayList<Server> servers = new ArrayList<>();
        try {
            JSONArray arr = new JSONObject(serversJson).getJSONObject(AppConstants.JSON_DATA).getJSONArray(AppConstants.JSON_SERVERS);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject s = arr.getJSONObject(i);
                String id = s.getString(AppConstants.JSON_ID);
                boolean isDefault = s.optBoolean(AppConstants.JSON_DEFAULT, false);
                boolean includeItem = true;
                if (s.optBoolean(AppConstants.JSON_RESTRICTED, false)) {
                    includeItem = s.optBoolean(AppConstants.JSON_ALLOWED, false);
                }
                // The default entry's id is saved as the default server only while not connected,
                // so the stored default stays fixed while a connection is up; with several default
                // entries, the last one parsed wins.
                if (isDefault && activity.connectionModel.state != ConnectionState.CONNECTED) {
                    activity.settings.prefs.edit().putString(AppConstants.PREF_DEFAULT_SERVER, id).apply();
                }
                servers.add(new Server(
                        s.getString(AppConstants.JSON_COUNTRY_CODE),
                        s.getString(AppConstants.JSON_NAME),
                        s.getString(AppConstants.JSON_COUNTRY),
                        id,
                        s.getString(AppConstants.JSON_LOCATION),
                        s.getInt(AppConstants.JSON_PING),
                        isDefault,
                        includeItem
                ));
            }
        } catch (Exception ignored) {
        }
        return servers;
    }

    /**
     * Acts only on a live activity whose stored config is empty: it ends the loading state and
     * shows an error with Retry, handled by MainDialogClickListener mode 0. The message depends on
     * whether a network is up.
     */
    public static void showErrorIfNoServers(MainActivity activity) {
        if (!activity.isFinishing() && !activity.isDestroyed() && activity.settings.getConfigJson().isEmpty()) {
            activity.setLoading(false);
            String errorMessage = AppUtils.isNetworkConnected(activity)
                    ? activity.getString(R.string.serverError)
                    : activity.getString(R.string.troubleshootNoInternetDescription);
            MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(activity, 0);
            dialogBuilder.P.mMessage = errorMessage;
            // A null listener still closes the dialog, because AlertDialog buttons dismiss it
            // after any click.
            dialogBuilder.setNegativeButton(activity.getString(R.string.dialog_close), null);
            dialogBuilder.setPositiveButton(activity.getString(R.string.dialog_retry), new MainDialogClickListener(activity, 0));
            dialogBuilder.show();
        }
    }

    /**
     * Null or empty input shows the checking indicator instead of text, which is how onCreate
     * starts the label. Otherwise the address goes into new_ip_view when connected and ip_view in
     * any other state, so the same address reads differently after connecting.
     */
    public final void showIp(String ipAddress) {
        TextView ipView = findViewById(R.id.ipView);
        View ipCheckIndicator = findViewById(R.id.ipCheckIndicator);
        if (ipAddress != null && !ipAddress.isEmpty()) {
            ipCheckIndicator.setVisibility(View.GONE);
            ipView.setVisibility(View.VISIBLE);
            ConnectionState state = connectionModel.state;
            CharSequence ipText = state == ConnectionState.CONNECTED ? getString(R.string.new_ip_view, ipAddress) : getString(R.string.ip_view, ipAddress);
            ipView.setText(ipText);
            return;
        }
        ipCheckIndicator.setVisibility(View.VISIBLE);
        ipView.setVisibility(View.GONE);
    }

    /**
     * The flag is true for DISCONNECTED and CONNECTING and false for CONNECTED; the ERROR branch
     * of setConnectionState does not call it, leaving the previous text. The shadow is drawn with
     * zero offset and radius 12.5 in the text's own color, so it appears as a glow.
     */
    public final void setStateText(boolean unprotected) {
        stateView.setText(unprotected ? R.string.state_visible : R.string.state_hidden);
        int colorRes = unprotected ? R.color.text_state_visible : R.color.text_state_hidden;
        int textColor = getColor(colorRes);
        stateView.setTextColor(textColor);
        int shadowColorRes = unprotected ? R.color.text_state_visible : R.color.text_state_hidden;
        int shadowColor = getResources().getColor(shadowColorRes);
        stateView.setShadowLayer(12.5f, 0.0f, 0.0f, shadowColor);
    }

    /**
     * Every service command in this class goes through here as an intent action on AppService: "G"
     * from onResume, "C" from startVpnService and "H" after a new server list is stored. The
     * service is started as a foreground service.
     */
    public final void sendServiceAction(String actionType) {
        Intent intent = new Intent(this, AppService.class);
        intent.setAction(actionType);
        ContextCompat.ServiceStarter.startForegroundService(this, intent);
    }

    /**
     * The state is set to CONNECTING before consent so the spinner shows at once.
     * VpnService.prepare returns null when this app already holds VPN consent, and the service
     * then starts right away; otherwise the consent screen is launched and its result reaches the
     * StateCallback registered in the constructor.
     */
    public final void requestVpnConnect() {
        setConnectionState(ConnectionState.CONNECTING);
        Intent vpnIntent = VpnService.prepare(this);
        if (vpnIntent != null) {
            try {
                vpnPermissionLauncher.launch(vpnIntent);
            } catch (Exception e) {
                Toast.makeText(this, getString(R.string.romDoesntSupportVpns), Toast.LENGTH_LONG).show();
                // No consent can be asked, so the state the service holds is put back.
                setConnectionState(connectionModel.state);
            }
        } else {
            startVpnService();
        }
    }

    /**
     * Hidden entirely on TV or when getScreenHeight is below 500. A value of 0 or less blanks the
     * text and hides the icon. Otherwise the icon grades the value: up to 200 is good, 201 to 500
     * fair and above 500 bad, so 150 shows ping_good, 350 ping_fair and 600 ping_bad.
     */
    public final void updatePing(int pingValue) {
        ImageView pingIndicator = findViewById(R.id.pingIndicatorView);
        TextView pingText = findViewById(R.id.pingTimeView);
        int screenHeight = AppUtils.getScreenHeight(this);
        if (screenHeight < 500 || AppUtils.isTvDevice(this)) {
            pingIndicator.setVisibility(View.GONE);
            pingText.setVisibility(View.GONE);
            return;
        }
        if (pingValue <= 0) {
            pingIndicator.setVisibility(View.GONE);
            pingText.setText("");
            return;
        }
        pingText.setText(getString(R.string.ping_title, pingValue));
        pingIndicator.setVisibility(View.VISIBLE);
        int drawableRes;
        Drawable pingDrawable;
        if (pingValue == 0 || pingValue > 500) {
            drawableRes = R.drawable.ping_bad;
            pingDrawable = ResourcesCompat.Loader.getDrawable(getResources(), drawableRes, getTheme());
        } else {
            if (pingValue > 200) {
                drawableRes = R.drawable.ping_fair;
            } else {
                drawableRes = R.drawable.ping_good;
            }
            pingDrawable = ResourcesCompat.Loader.getDrawable(getResources(), drawableRes, getTheme());
        }
        pingIndicator.setImageDrawable(pingDrawable);
    }

    /**
     * Fills the card for the chosen server and ends the loading state first, even for null. A null
     * server only shows the no-internet text when offline; otherwise the earlier card contents
     * stay.
     */
    public final void showServer(Server server) {
        setLoading(false);
        TextView noInternetView = findViewById(R.id.noInternetDescription);
        noInternetView.setVisibility(View.GONE);
        if (server == null) {
            if (!AppUtils.isNetworkConnected(this)) {
                noInternetView.setVisibility(View.VISIBLE);
                noInternetView.setText(R.string.troubleshootNoInternetDescription);
            }
            return;
        }
        ImageView flagImageView = findViewById(R.id.flagImgView);
        TextView countryTextView = findViewById(R.id.countryTxtView);

        TextView countryView = findViewById(R.id.countryView);
        countryView.setText(server.city);
        countryView.setSelected(true);

        TextView cityTextView = findViewById(R.id.cityView);
        cityTextView.setText(server.ip);

        // Height bands by getScreenHeight: below 500, countryView is hidden and cityView shows
        // city at 14sp instead of ip; from 500 to 1299 the sizes become 40sp and 16sp; 1300 and up
        // keep the layout's sizes. A TV then sets cityView to 10sp whatever the band.
        int screenHeight = AppUtils.getScreenHeight(this);
        if (screenHeight < 500) {
            countryView.setVisibility(View.GONE);
            cityTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            cityTextView.setText(server.city);
        } else if (screenHeight < 1300) {
            countryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40f);
            cityTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        }

        if (AppUtils.isTvDevice(this)) {
            cityTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
        }

        Drawable flagDrawable = AppUtils.getFlagDrawable(this, server.iso);
        flagImageView.setImageDrawable(flagDrawable);

        countryTextView.setText(server.city + " - " + server.country);
        updatePing(server.ping);

        // The host is shown as the address only when connected; in other states the IP label keeps
        // whatever showIp last set.
        ConnectionState state = connectionModel.state;
        if (state == ConnectionState.CONNECTED) {
            showIp(server.host);
        }
    }

    /**
     * Only request code 88 with RESULT_OK registers UpdateManager's install listener, and only if
     * onCreate has stored an AppUpdateManager; every result still reaches super.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 88 && resultCode == Activity.RESULT_OK) {
            UpdateManager manager = UpdateManager.getInstance();
            AppUpdateManager appUpdater = manager.appUpdateManager;
            if (appUpdater != null) {
                appUpdater.registerListener(manager.installListener);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back first closes an open start drawer; only with it closed does the default back handling
     * run.
     */
    @Override
    public final void onBackPressed() {
        View drawerView = drawerLayout.findDrawerWithGravity(Gravity.START);
        if (drawerView != null && drawerLayout.isDrawerOpen(drawerView)) {
            drawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Order matters: the splash screen, night mode and orientation are set before super.onCreate,
     * and views are looked up only after setContentView. When auto-connect fires, the method
     * returns after the state listener is set, so the loading state, policy dialog, update check
     * and config request below are skipped.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            new SplashScreenApi31(this).install();
        } else {
            new SplashScreenCompat(this).install();
        }

        // Sets the process-wide default night mode to 2, MODE_NIGHT_YES, and re-applies it to each
        // delegate still held in the library's weak list under its lock; when it is already 2
        // nothing is touched.
        if (AppCompatDelegate.nightMode != 2) {
            AppCompatDelegate.nightMode = 2;
            synchronized (AppCompatDelegate.delegatesLock) {
                Iterator<WeakReference<AppCompatDelegate>> iterator = AppCompatDelegate.delegates.iterator();
                while (iterator.hasNext()) {
                    WeakReference<AppCompatDelegate> delegateRef = iterator.next();
                    AppCompatDelegate delegate = delegateRef.get();
                    if (delegate != null) {
                        delegate.applyNightMode();
                    }
                }
            }
        }

        if (!AppUtils.isTvDevice(this)) {
            // TVs keep their own orientation.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Logger.logMessage("MainActivity");
        settings = new PrefsStore(this);
        // The state holder and database are app-wide objects from YFApp, shared with any other
        // instance of this activity, while settings is created per activity.
        connectionModel = YFApp.instance.vpnStateHolder;
        // The watcher's receiver is only created here; onResume registers it and onPause
        // unregisters it, so it listens only while the activity is resumed.
        HomeKeyWatcher keyWatcher = new HomeKeyWatcher(this);
        homeKeyWatcher = keyWatcher;
        keyWatcher.listener = new VpnActivity(this);
        keyWatcher.receiver = keyWatcher.new HomeKeyReceiver();
        database = YFApp.instance.database;
        drawerLayout = findViewById(R.id.drawer_layout);
        vpnButton = findViewById(R.id.vpnBtn);
        statusBackground = findViewById(R.id.statusBackground);
        worldMapView = findViewById(R.id.worldMapView);
        stateView = findViewById(R.id.stateText);
        // The VPN button and the drawer's close button share StateClickListener with modes 0 and
        // 1; the menu button uses DrawerClickListener.
        findViewById(R.id.vpnBtnClick).setOnClickListener(new StateClickListener(this, 0));
        findViewById(R.id.menu).setOnClickListener(new DrawerClickListener(this, 0));

        NavigationView navView = findViewById(R.id.nav_view);
        navView.setNavigationItemSelectedListener(new VpnActivity(this));

        // The header is inflated with attachToRoot false and then added by hand to the presenter's
        // header layout; the menu's top padding is zeroed while its bottom padding is kept.
        NavigationMenuPresenter navDrawerDelegate = navView.presenter;
        View headerView = navDrawerDelegate.layoutInflater.inflate(R.layout.nav_header_main, navDrawerDelegate.headerLayout, false);
        navDrawerDelegate.headerLayout.addView(headerView);

        View target = navDrawerDelegate.menuView;
        target.setPadding(0, 0, 0, target.getPaddingBottom());

        View closeButton = headerView.findViewById(R.id.navCloseView);
        closeButton.setOnClickListener(new StateClickListener(this, 1));
        TextView versionTextView = findViewById(R.id.appVersionView);
        String appVersionName = "1.0.1";
        String versionString = String.format(AppConstants.VERSION_FORMAT, appVersionName);
        versionTextView.setText(versionString);
        versionTextView.setOnLongClickListener(new CopyOnLongClickListener(this));

        String installReferrer = settings.prefs.getString(AppConstants.PREF_REFERRER, "");
        // The install referrer is queried only when none is stored and the account name or
        // secret is still missing.
        if (installReferrer.isEmpty()
                && (settings.getAccountName().isEmpty() || settings.getAccountSecret().isEmpty())) {
            // The connection result is handled by InstallReferrerListener, and the client is kept
            // in a field after onCreate returns.
            installReferrerClient = InstallReferrerClient.newBuilder(this).build();
            installReferrerClient.startConnection(new InstallReferrerListener(this));
        }

        // Runs before the auto-connect check, so the server list request goes out even when the
        // activity finishes right after; showIp(null) starts the IP label in its checking state.
        fetchServers();
        showIp(null);

        // One bottom sheet is built per activity instance; the countries spinner opens it through
        // ActionClickListener mode 1, and its selection is handed to a VpnActivity for this
        // activity.
        LocationsBottomSheet bottomSheetDialog = new LocationsBottomSheet();
        View spinner = findViewById(R.id.countriesSpinner);
        spinner.setOnClickListener(new ActionClickListener(this, 1, bottomSheetDialog));
        bottomSheetDialog.listener = new VpnActivity(this);
        StateStore stateStore = connectionModel;
        stateStore.listener = new StateCallback(this);

        // Auto-connect runs only from the DISCONNECTED state, and not when the activity is reopened
        // from recents (FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY). The activity then finishes and
        // returns early. The state listener set above stays until onDestroy, but none of the
        // later setup runs.
        if (stateStore.state == ConnectionState.DISCONNECTED) {
            boolean autoConnectEnabled = settings.prefs.getBoolean(AppConstants.PREF_AUTO_CONNECT, false);
            if (autoConnectEnabled) {
                int flags = getIntent().getFlags();
                if ((flags & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) {
                    requestVpnConnect();
                    finish();
                    return;
                }
            }
        }

        // Unlike auto-connect, the connect extra requests a connection and then keeps building the
        // screen.
        Intent intent = getIntent();
        boolean shouldRequestVpnConnect = intent.getBooleanExtra(AppConstants.EXTRA_CONNECT, false);
        if (shouldRequestVpnConnect) {
            requestVpnConnect();
        }

        // Loading stays on until showServer or an error dialog turns it off. currentState starts
        // null, so this first setConnectionState call draws a non-null state in full.
        setLoading(true);
        setConnectionState(connectionModel.state);

        String serverId = settings.getServerId();
        if (!serverId.isEmpty()) {
            new Thread(new FirebaseTokenTask(this, 11, serverId)).start();
        }

        // On TV the location spinner and drawer menu are hidden and the policy dialog is never
        // shown; elsewhere the dialog appears on each start while PREF_POLICY_ACCEPTED is false.
        if (AppUtils.isTvDevice(this)) {
            findViewById(R.id.countriesSpinner).setVisibility(View.GONE);
            findViewById(R.id.menu).setVisibility(View.GONE);

            MaterialCardView cardView = findViewById(R.id.cardView);
            int cardBackgroundColor = getColor(R.color.card_tv_background);
            cardView.setBackgroundColor(cardBackgroundColor);

            // On TV the card wraps its content and drops all margins.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, 0);
            cardView.setLayoutParams(layoutParams);
        } else {
            boolean policyAccepted = settings.prefs.getBoolean(AppConstants.PREF_POLICY_ACCEPTED, false);
            if (!policyAccepted) {
                LayoutInflater inflater = LayoutInflater.from(this);
                View policyLayout = inflater.inflate(R.layout.dialog_policy, null);
                AlertDialog.Builder dialogBuilder = new MaterialAlertDialogBuilder(this, R.style.AlertDialogTheme);
                dialogBuilder.P.mView = policyLayout;
                Dialog policyDialog = dialogBuilder.show();

                // Touches outside do not close the dialog, but back still cancels it, which goes
                // to DismissListener; the agree button goes through ActionClickListener mode 2
                // with the dialog.
                policyDialog.setCanceledOnTouchOutside(false);

                // LinkMovementMethod makes the links in this text respond to taps.
                TextView contentLinksTextView = policyLayout.findViewById(R.id.contentLinks);
                contentLinksTextView.setMovementMethod(LinkMovementMethod.getInstance());

                View agreeButton = policyLayout.findViewById(R.id.agreeButton);
                agreeButton.setOnClickListener(new ActionClickListener(this, 2, policyDialog));

                policyDialog.setOnCancelListener(new DismissListener(this));
            }
        }

        // The factory's component is built once per process under the class lock, from the
        // application context when there is one, and reused by later calls; the manager it
        // provides is stored on the UpdateManager singleton, which onActivityResult reads.
        UpdateManager updateManager = UpdateManager.getInstance();
        UpdateComponent componentProvider;
        synchronized (AppUpdateManagerFactory.class) {
            if (AppUpdateManagerFactory.component == null) {
                Context appContext = getApplicationContext();
                Context finalContext = appContext != null ? appContext : this;
                UpdateModule buildContext = new UpdateModule(finalContext);
                AppUpdateManagerFactory.component = new UpdateComponent(buildContext);
            }
            componentProvider = AppUpdateManagerFactory.component;
        }

        AppUpdateManager appUpdateManager = componentProvider.managerProvider.get();
        updateManager.appUpdateManager = appUpdateManager;
        Task updateTask = appUpdateManager.getUpdateInfo();
        UpdateInfoListener updateInfoListener = new UpdateInfoListener(updateManager, 5, this);
        MainThreadExecutor executor = TaskExecutors.MAIN_THREAD;
        SuccessListener successListener = new SuccessListener(executor, updateInfoListener);
        // UpdateInfoListener, mode 5, receives the update info on the main-thread executor.
        updateTask.listeners.add(successListener);
        updateTask.flushListeners();

        // MainStartupRunnable runs on a plain background thread, started each time onCreate gets
        // this far.
        Thread thread = new Thread(new MainStartupRunnable(this, 0));
        thread.start();

        String deviceId = settings.getOrCreateDeviceId();
        ConfigResponseCallback callback = new ConfigResponseCallback(this);
        OkHttpClient httpClient = ClientConfig.client;

        // The device id and client type 3 are posted as a JSON body to a path under
        // ClientConfig.baseUrl; the reply is handled on an OkHttp thread by
        // ConfigResponseCallback.
        JSONObject vpnData = new JSONObject();
        try {
            vpnData.put(AppConstants.JSON_DEVICE_ID, deviceId);
            vpnData.put(AppConstants.JSON_CLIENT_TYPE, 3);
        } catch (Exception ignored) {
        }

        HttpUrl.Builder requestBuilder = ClientConfig.baseUrl().newBuilder();
        requestBuilder.addPathSegments(g0_2.n(-9198789091263L));

        RequestBody requestBody = RequestBody.create(vpnData.toString(), ClientConfig.jsonType);

        Request.Builder requestBuilder2 = new Request.Builder();
        requestBuilder2.url(requestBuilder.build());
        requestBuilder2.post(requestBody);
        Request vRequest = requestBuilder2.build();

        ClientConfig.client.newCall(vRequest).enqueue(callback);
    }

    /**
     * The identity check matters when a new instance has already set its own StateCallback before
     * this one is destroyed; clearing the listener unconditionally would cut that instance off.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The shared state holder outlives this screen; its listener is cleared if still this one.
        if (connectionModel.listener instanceof StateCallback && ((StateCallback) connectionModel.listener).activity == this) {
            connectionModel.listener = null;
        }
    }

    /**
     * An empty message is dropped while a network is up and becomes no_internet while offline; any
     * other message goes to showIp as is, so ip_view or new_ip_view words it by connection state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StatusEvent statusEvent) {
        String displayText;
        if (statusEvent.message.isEmpty()) {
            if (AppUtils.isNetworkConnected(this)) {
                return;
            }
            displayText = getString(R.string.no_internet);
        } else {
            displayText = statusEvent.message;
        }

        showIp(displayText);
    }

    /**
     * The code goes straight to updatePing, so 0 or less hides the icon and the 200 and 500
     * thresholds apply.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StatusCode statusCode) {
        updatePing(statusCode.code);
    }

    /**
     * Shows the same error dialog as showErrorIfNoServers but without its live-activity and
     * empty-config checks; Retry is handled by ActivityDialogClickListener mode 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RetryExhaustedEvent event) {
        setLoading(false);
        String dialogText = getString(AppUtils.isNetworkConnected(this)
                ? R.string.serverError
                : R.string.troubleshootNoInternetDescription);

        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(this, 0);
        dialogBuilder.P.mMessage = dialogText;
        dialogBuilder.setNegativeButton(getString(R.string.dialog_close), null);
        dialogBuilder.setPositiveButton(getString(R.string.dialog_retry), new ActivityDialogClickListener(this, 0));
        dialogBuilder.show();
    }

    /**
     * A changed config triggers a fresh server list request, still subject to retriesLeft and the
     * account-name check in fetchServers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConfigUpdatedEvent configEvent) {
        fetchServers();
    }

    /**
     * Each step undoes one from onResume: the update listener is detached and the receiver
     * unregistered, which must stay paired because unregisterReceiver throws for a receiver that
     * is not registered.
     */
    @Override
    public final void onPause() {
        super.onPause();
        pausedAt = System.currentTimeMillis();
        UpdateManager.getInstance().listener = null;
        HomeKeyWatcher keyWatcher = homeKeyWatcher;
        if (keyWatcher != null) {
            HomeKeyWatcher.HomeKeyReceiver receiver = keyWatcher.receiver;
            if (receiver != null) {
                keyWatcher.context.unregisterReceiver(receiver);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (!started) {
            sendServiceAction("G");
        }
        // Re-attaches the update handler removed in onPause and registers the watcher's receiver
        // with its filter.
        UpdateManager.getInstance().listener = updateCallback;
        HomeKeyWatcher keyWatcher = homeKeyWatcher;
        HomeKeyWatcher.HomeKeyReceiver receiver = keyWatcher.receiver;

        if (receiver != null) {
            keyWatcher.context.registerReceiver(receiver, keyWatcher.filter);
        }
        TextView autoConnectViewLabel = findViewById(R.id.autoConnectView);

        boolean autoConnectStatus = settings.prefs.getBoolean(AppConstants.PREF_AUTO_CONNECT, false);
        // INVISIBLE rather than GONE, so the label keeps its space when auto-connect is off.
        int visibility = autoConnectStatus ? View.VISIBLE : View.INVISIBLE;
        autoConnectViewLabel.setVisibility(visibility);

        // Below 1400 the label is centered. Below 1300 it is removed
        // entirely, which overrides the visibility set above.
        if (AppUtils.getScreenHeight(this) < 1400) {
            autoConnectViewLabel.setGravity(Gravity.CENTER);
        }

        // A height of 1350 gives a centered label shown only when auto-connect is on, while 1200
        // hides it regardless.
        if (AppUtils.getScreenHeight(this) < 1300) {
            autoConnectViewLabel.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();

        // Registers the @Subscribe methods of this activity with the event bus
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onStop() {
        super.onStop();

        // Unregisters this activity from the event bus; paired with the registration in
        // onStart, so events reach this activity only between onStart and onStop.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Redraws only on change, so the same state twice is a no-op and the animation and timer do
     * not restart. The first chain sets background, button tint, outline and spinner; after a
     * shared reset the second sets the status text and timer. The map is dimmed to 0.5 for every
     * state and raised to 0.8 only for CONNECTED. An ordinal of 3 matches neither chain, so only
     * the shared reset runs.
     */
    public final void setConnectionState(ConnectionState newState) {
        if (currentState == newState) {
            return;
        }
        currentState = newState;

        ImageView connectingIndicator = findViewById(R.id.vpnBtnConnecting);
        worldMapView.setAlpha(0.5f);

        int stateOrdinal = newState.ordinal();

        if (stateOrdinal == 0) {
            // DISCONNECTED
            statusBackground.setImageResource(R.drawable.status_off_background);
            vpnButton.setImageResource(R.drawable.btn_vpn_off);

            int color = ContextCompat.ColorResolver.getColor(this, R.color.white);
            vpnButton.setColorFilter(color, PorterDuff.Mode.SRC_IN);

            View vpnBtnOutline = findViewById(R.id.vpnBtnOutline);
            vpnBtnOutline.setVisibility(View.INVISIBLE);

            connectingIndicator.clearAnimation();
            connectingIndicator.setVisibility(View.INVISIBLE);

            setStateText(true);
        } else if (stateOrdinal == 1) {
            // CONNECTING
            statusBackground.setImageResource(R.drawable.status_off_background);
            vpnButton.setImageResource(R.drawable.btn_vpn_off);

            int color = ContextCompat.ColorResolver.getColor(this, R.color.white);
            vpnButton.setColorFilter(color, PorterDuff.Mode.SRC_IN);

            View vpnBtnOutline = findViewById(R.id.vpnBtnOutline);
            vpnBtnOutline.setVisibility(View.INVISIBLE);

            connectingIndicator.setVisibility(View.VISIBLE);

            // The rotation repeats indefinitely; the other branches call clearAnimation to stop
            // it.
            Animation rotationAnimation = AnimationUtils.loadAnimation(this, R.anim.connecting_rotation);
            rotationAnimation.setRepeatCount(Animation.INFINITE);
            connectingIndicator.startAnimation(rotationAnimation);

            setStateText(true);
        } else if (stateOrdinal == 2) {
            // CONNECTED
            statusBackground.setImageResource(R.drawable.status_on_background);
            worldMapView.setAlpha(0.8f);
            vpnButton.setImageResource(R.drawable.btn_vpn_on);

            int color = ContextCompat.ColorResolver.getColor(this, R.color.primary);
            vpnButton.setColorFilter(color, PorterDuff.Mode.SRC_IN);

            View vpnBtnOutline = findViewById(R.id.vpnBtnOutline);
            vpnBtnOutline.setVisibility(View.VISIBLE);

            connectingIndicator.clearAnimation();
            connectingIndicator.setVisibility(View.INVISIBLE);

            setStateText(false);
        } else if (stateOrdinal == 4) {
            // ERROR
            statusBackground.setImageResource(R.drawable.status_error_background);
            vpnButton.setImageResource(R.drawable.btn_vpn_off);

            int color = ContextCompat.ColorResolver.getColor(this, R.color.error);
            vpnButton.setColorFilter(color, PorterDuff.Mode.SRC_IN);

            View vpnBtnOutline = findViewById(R.id.vpnBtnOutline);
            vpnBtnOutline.setVisibility(View.INVISIBLE);

            connectingIndicator.clearAnimation();
            connectingIndicator.setVisibility(View.INVISIBLE);
        }

        // Both views are made visible and the timer stopped and hidden first, so leaving CONNECTED
        // undoes what that branch changed.
        TextView statusText = findViewById(R.id.statusView);
        statusText.setVisibility(View.VISIBLE);

        TextView cityView = findViewById(R.id.cityView);
        cityView.setVisibility(View.VISIBLE);

        Chronometer timerChronometer = findViewById(R.id.chronometer);
        timerChronometer.stop();
        timerChronometer.setVisibility(View.GONE);

        int finalStateOrdinal = newState.ordinal();

        if (finalStateOrdinal == 0) {
            // DISCONNECTED
            statusText.setText(getString(R.string.disconnected));
            statusText.setTextColor(getColor(R.color.text));
        } else if (finalStateOrdinal == 1) {
            // CONNECTING
            statusText.setText(getString(R.string.loading));
            statusText.setTextColor(getColor(R.color.text));
        } else if (finalStateOrdinal == 2) {
            // CONNECTED
            statusText.setVisibility(View.GONE);
            cityView.setVisibility(View.INVISIBLE);
            timerChronometer.setVisibility(View.VISIBLE);

            // The formatter is fixed to UTC so a millisecond count formats without a zone offset;
            // 3,725,000 ms, for instance, reads 01:02:05.
            SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm:ss");
            timeFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));

            timerChronometer.setOnChronometerTickListener(new TickListener(timeFormatter));

            // The base is the stored connect time, or 0 when none was saved.
            long connectionStartTime = settings.prefs.getLong(AppConstants.PREF_CONNECTED_AT, 0L);

            timerChronometer.setBase(connectionStartTime);
            timerChronometer.start();
        } else if (finalStateOrdinal == 4) {
            // ERROR
            statusText.setText(R.string.error);

            int finalColor = ContextCompat.ColorResolver.getColor(this, R.color.error);
            statusText.setTextColor(finalColor);
        }
    }

    /**
     * On Android 13 and up a missing notification permission is requested with code 101, but
     * action "C" is sent straight after without waiting for the answer, so the service is started
     * either way.
     */
    public final void startVpnService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            String permNotification = "android.permission.POST_NOTIFICATIONS";
            int permState = ContextCompat.checkPermission(this, permNotification);
            if (permState != PackageManager.PERMISSION_GRANTED) {
                String[] permissions = new String[]{"android.permission.POST_NOTIFICATIONS"};
                int requestCode = 101;
                ActivityCompat.requestPermissions(this, permissions, requestCode);
            }
        }
        sendServiceAction("C");
    }

    /**
     * Sends a GET with the device id as a query parameter, asynchronously. Both callbacks run on
     * an OkHttp thread, so a retry calls fetchServers again from there, at once and without delay,
     * and UI work is posted with runOnUiThread.
     */
    public final void fetchServers() {
        // Without a stored account name, or on a finishing or destroyed activity, nothing is
        // fetched and no retry is used.
        if (settings.getAccountName().isEmpty() || isFinishing() || isDestroyed()) {
            return;
        }

        String deviceId = settings.getOrCreateDeviceId();

        Callback httpCallback = new Callback() {

            // When the budget runs out, ActivityRunnable mode 13 runs on the UI thread and the
            // exception message is logged; earlier failures retry without logging.
            @Override
            public final void onFailure(Call call, IOException ioEx) {
                MainActivity mainActivity = MainActivity.this;

                if (--mainActivity.retriesLeft > 0) {
                    mainActivity.fetchServers();
                } else {
                    mainActivity.runOnUiThread(new ActivityRunnable(13, mainActivity));

                    String errMessage = ioEx.getMessage();
                    LogEntry errorDetails = new LogEntry(new Date().getTime(), g0_2.n(-10487279280063L),
                            g0_2.n(-10508754116543L), errMessage);
                    Logger.submit(errorDetails);
                }
            }

            // A non-200 reply spends the same budget as a network failure but logs nothing. On 200
            // the round trip is logged: sent at 1,000 and received at 1,240 ms gives 240. A
            // payload equal to the stored config, or one that parses to no servers, is not stored,
            // no server is picked and the service gets no "H".
            @Override
            public final void onResponse(Call call, Response httpResponse) throws IOException {
                try (ResponseBody remoteBody = httpResponse.body()) {
                    int httpStatus = httpResponse.code();
                    MainActivity mainActivity = MainActivity.this;
                    if (httpStatus != 200) {
                        if (--mainActivity.retriesLeft > 0) {
                            mainActivity.fetchServers();
                        } else {
                            mainActivity.runOnUiThread(new ActivityRunnable(13, mainActivity));
                        }
                        return;
                    }
                    Objects.requireNonNull(remoteBody);

                    String payloadRaw = remoteBody.string();

                    long elapsedMillis = httpResponse.receivedResponseAtMillis() - httpResponse.sentRequestAtMillis();
                    String logText = String.format(AppConstants.REQUEST_TIME_FORMAT, Long.valueOf(elapsedMillis));
                    Logger.submit(new LogEntry(new Date().getTime(), g0_2.n(-10409969868735L),
                            g0_2.n(-10431444705215L), logText));

                    if (payloadRaw.equals(mainActivity.settings.getConfigJson())) {
                        return;
                    }
                    ArrayList parsedServers = MainActivity.parseServers(mainActivity, payloadRaw);
                    if (parsedServers.isEmpty()) {
                        return;
                    }
                    // The raw payload is stored before any pick, and ConnectTask mode 11 gets the
                    // parsed list on its own thread; a server is chosen here only when no server
                    // id is stored yet.
                    mainActivity.settings.prefs.edit().putString(AppConstants.PREF_SERVERS_JSON, payloadRaw).apply();

                    new Thread(new ConnectTask(mainActivity, 11, parsedServers)).start();

                    if (mainActivity.settings.getServerId().isEmpty()) {
                        mainActivity.pickRandomServer(parsedServers);
                    }
                    mainActivity.sendServiceAction("H");
                }
                httpResponse.close();
            }
        };

        HttpUrl.Builder copyRequestBuilder = ClientConfig.baseUrl().newBuilder();
        copyRequestBuilder.addPathSegments(g0_2.n(-8893846413247L));
        copyRequestBuilder.addQueryParameter(g0_2.n(-8928206151615L), deviceId);

        Request.Builder partOneBuilder = new Request.Builder();
        partOneBuilder.url(copyRequestBuilder.build());
        Request requestCompiled = partOneBuilder.build();

        ClientConfig.client.newCall(requestCompiled).enqueue(httpCallback);
    }

    /**
     * The arrow and the loading view are always in opposite states, so the spinner never shows
     * both.
     */
    public final void setLoading(boolean isLoading) {
        // Logic for showing the arrow (hidden if loading)
        View arrowView = findViewById(R.id.spinnerIcArrow);
        int arrowVisibility = isLoading ? View.GONE : View.VISIBLE;
        arrowView.setVisibility(arrowVisibility);

        // Logic for showing the loading indicator (visible if loading)
        View loadingView = findViewById(R.id.loadingView);
        int loadingVisibility = isLoading ? View.VISIBLE : View.GONE;
        loadingView.setVisibility(loadingVisibility);
    }

    /**
     * Floors Math.random() times the size to get an index from 0 to size-1: with 7 servers and
     * 0.93, 6.51 becomes index 6. The list must not be empty, which fetchServers checks before
     * calling. On TV the first server marked nearly replaces the random pick. The chosen server's
     * host is saved as the server id and ConnectTask mode 10 receives the server on the UI thread.
     */
    public final void pickRandomServer(List<Server> serverList) {
        int serverCount = serverList.size();
        double randomFactor = Math.random();
        double scaledIndex = randomFactor * serverCount;
        int randomIndex = (int) scaledIndex;

        Server defaultServer = serverList.get(randomIndex);

        if (AppUtils.isTvDevice(this)) {
            Iterator<Server> iterator = serverList.iterator();

            while (iterator.hasNext()) {
                Server currentServer = iterator.next();

                if (currentServer.nearly) {
                    defaultServer = currentServer;
                    break;
                }
            }
        }

        PrefsStore prefsStore = settings;
        String serverId = defaultServer.host;
        prefsStore.prefs.edit().putString(AppConstants.PREF_SERVER_ID, serverId).apply();

        runOnUiThread(new ConnectTask(this, 10, defaultServer));
    }
}
