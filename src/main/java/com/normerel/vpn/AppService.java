/*
 * Runs the VPN service: onStartCommand turns single-letter intent actions into connect,
 * disconnect, pause, reconnect, registration and credential work. Connecting first checks the
 * account name, secret and server id in PrefsStore. It then either gives an IKEv2 profile to
 * setNextProfile, or builds a WireGuard Config and runs it through ConnectTask, first fetching the
 * WireGuard settings from the server when none are cached. Registration posts device details until
 * an account comes back, counting retryCount down through scheduleRetry. Connection state lives in
 * the shared StateStore, and notifications built from that state keep the service in the
 * foreground.
 */
package com.normerel.vpn;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.Ikev2VpnProfile;
import android.net.VpnManager;
import android.net.VpnService;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.lifecycle.g0_2;

import com.google.firebase.messaging.FirebaseMessaging;
import com.wireguard.android.backend.GoBackend;
import com.normerel.R;
import com.normerel.YFApp;
import com.normerel.data.db.AppDB;
import com.normerel.ui.MainActivity;

import app.vpn.AppUtils;
import app.vpn.ClientConfig;
import app.vpn.ConfigUpdatedEvent;
import app.vpn.PrefsStore;
import app.vpn.RetryExhaustedEvent;
import app.vpn.StatusCode;
import app.vpn.StatusEvent;
import app.vpn.TrafficMonitor;
import app.vpn.VpnNotifier;

import common.StringUtils;

import androidx.core.content.ContextCompat;

import app.config.AppConstants;

import com.wireguard.crypto.Key;
import com.wireguard.crypto.KeyFormatException;
import com.wireguard.crypto.KeyPair;

import com.google.firebase.iid.internal.FirebaseInstanceIdInternal;

import entity.Server;

import network.PingUtils;

import platform.AppContext;
import platform.AppListUtils;

import tasks.ConnectTask;
import tasks.FirebaseTokenTask;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import com.wireguard.config.BadConfigException;
import com.wireguard.config.ParseException;
import com.wireguard.config.Attribute;
import com.wireguard.config.InetNetwork;
import com.wireguard.config.Config;
import com.wireguard.config.InetEndpoint;
import com.wireguard.config.Interface;
import com.wireguard.config.Peer;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;
import org.greenrobot.eventbus.EventBus;
import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.data.VpnType;
import org.strongswan.android.logic.CharonVpnService;
import org.strongswan.android.logic.VpnStateService;
import org.strongswan.android.utils.IPRange;
import org.strongswan.android.utils.IPRangeSet;

import helpers.AuthCallback;
import helpers.BackgroundTask;
import helpers.ProfileCallback;
import helpers.ReconnectRunnable;
import helpers.RetryRunnable;
import helpers.ServiceCallback;
import helpers.TokenListener;

import callbacks.CallbackHolder;

import state.ConnectionState;
import state.StateStore;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Connection lifecycle for both tunnel kinds: protocol 0 uses the IKEv2 path through
 * CharonVpnService, protocol 1 uses WireGuard through GoBackend. Device registration and
 * credential fetches run on the shared HTTP client, and their callbacks arrive off the main
 * thread.
 */
public class AppService extends CharonVpnService {

    public static final int DEFAULT_CODE;
    /**
     * Reposts itself every second for as long as the state stays CONNECTING, refreshing the
     * notification text each time. It stops by itself once the state changes, and
     * buildNotification and onDestroy remove any pending post.
     */
    public final Runnable connectingCheck = new Runnable() {
        @Override
        public final void run() {
            if (status.state == ConnectionState.CONNECTING) {
                notifier.show(ConnectionState.CONNECTING, getString(R.string.vpn_authenticating));
                handler.postDelayed(connectingCheck, 1000L);
            }
        }
    };
    public PrefsStore settings;
    /**
     * Taken from the application instance in onCreate, so every state change here is seen through
     * the same object by the rest of the app.
     */
    public StateStore status;
    public AppDB database;
    public TrafficMonitor trafficMonitor;
    public CallbackHolder callbackHolder;
    public VpnNotifier notifier;
    public GoBackend backend;
    /** The protocol the running connection was started with; teardown uses it, not the setting. */
    public int runningProtocol;
    /**
     * Wall-clock milliseconds at which startProvisionedProfile started the platform profile.
     */
    public long connectStartTime;
    /**
     * Posted one second after a profile is provisioned, and removed again in onDestroy.
     */
    public final RetryRunnable provisionRunnable = new RetryRunnable(this, 1);
    /**
     * Stays null until startProvisionedProfile runs, which is why onDestroy checks it before
     * removing callbacks.
     */
    public Handler provisionHandler;
    /**
     * Registration attempts left. sendDeviceInfo spends one per call, and scheduleRetry stops at
     * 0. It is reset to 7 by action I, by a reregister reply and by registerPushToken when no
     * account is stored.
     */
    public int retryCount = 7;
    /**
     * Subnets kept out of the tunnel. The IKEv2 path joins them with spaces, and the WireGuard
     * path removes them from the allowed IP ranges.
     */
    public List<String> excludedSubnets = new ArrayList<>();
    /**
     * Package names for per-app routing, read as an allow list or an exclusion list depending on
     * allowed-apps mode. buildVpnConfig adds or removes this app's own package in this list
     * itself, so the change carries over to later connects.
     */
    public List<String> selectedApps = new ArrayList<>();
    /**
     * Set while an updateServerPings pass is running, so a second call during it returns at once.
     */
    public boolean listUpdating = false;
    public Handler handler;
    /**
     * Credential requests left. requestCredentials and onRetry(action 2) each spend one, and a
     * parsed credential reply restores it to 5.
     */
    public int authRetries = 5;

    static {
        DEFAULT_CODE = 0;
    }

    /**
     * Needs the platform VpnManager and Ikev2VpnProfile, which exist from Android 11 (API 30). The
     * profile uses the server id as its address and the account name as its identity, with
     * username and password authentication. Any failure while building, provisioning or starting
     * it sets the ERROR state, shows the stored errorMessage and reports the stored errorCode.
     */
    public static void startProvisionedProfile(AppService self) {
        String accountName = self.settings.getAccountName();
        VpnManager vpnManager = (VpnManager) self.getSystemService(VPN_MANAGEMENT_SERVICE);
        try {
            Ikev2VpnProfile profile = new Ikev2VpnProfile.Builder(self.settings.getServerId(), accountName)
                    .setAuthUsernamePassword(accountName, self.settings.getAccountSecret(), null)
                    .build();
            vpnManager.provisionVpnProfile(profile);
            vpnManager.startProvisionedVpnProfile();
        } catch (Exception ignored) {
            self.status.setState(ConnectionState.ERROR);
            self.notifier.show(ConnectionState.ERROR, self.status.errorMessage);
            self.reportError(self.status.errorCode);
            return;
        }
        // Runs only after a successful start. The time is recorded and provisionRunnable is posted
        // one second later.
        self.connectStartTime = System.currentTimeMillis();
        self.provisionHandler = new Handler(Looper.getMainLooper());
        self.provisionHandler.postDelayed(self.provisionRunnable, 1000L);
    }

    /**
     * Handles the reply to registerPushToken. A true reregister flag resets retryCount and
     * registers again, and nothing is stored. Otherwise a missing server config key throws before
     * either write, so neither preference changes. The option flag defaults to false when it is
     * absent.
     */
    public static void applyServerConfig(AppService self, String body) {
        try {
            JSONObject obj = new JSONObject(body);
            boolean reregister = obj.optBoolean(AppConstants.KEY_REREGISTER, false);
            if (reregister) {
                self.retryCount = 7;
                self.sendDeviceInfo();
                return;
            }

            String serverConfig = obj.getString(AppConstants.KEY_SERVER_CONFIG);
            self.settings.prefs.edit().putString(AppConstants.PREF_SERVER_CONFIG, serverConfig).apply();

            boolean optionFlag = obj.optBoolean(AppConstants.KEY_OPTION_FLAG, false);
            self.settings.prefs.edit().putBoolean(AppConstants.PREF_OPTION_FLAG, optionFlag).apply();

        } catch (JSONException ignored) {
        }
    }

    /**
     * The action parameter picks what to do: 1 calls requestCredentials, 2 requests the other
     * endpoint, and any other value does nothing. Once authRetries reaches 0, an empty
     * StatusEvent is posted instead.
     */
    public static void onRetry(AppService self, int action) {
        if (self.authRetries > 0) {
            if (action != 1) {
                if (action == 2) {
                    // A request already pending on the shared state makes this a no-op, and no
                    // retry is spent.
                    if (self.status.hasPendingRequest()) {
                        return;
                    }

                    // The retry is spent before the request is sent, so the count falls whether or
                    // not the request later succeeds.
                    self.authRetries--;
                    AuthCallback cb = new AuthCallback(self);
                    Request.Builder builder = new Request.Builder();
                    builder.url(g0_2.n(-9344817979327L));
                    Request req = builder.build();
                    ClientConfig.client.newCall(req).enqueue(cb);
                }
            } else {
                self.requestCredentials();
            }
        } else {
            EventBus.getDefault().post(new StatusEvent(""));
        }
    }

    public final void requestCredentials() {

        // Returns without spending a retry while another request is pending.
        if (status.hasPendingRequest()) {
            return;
        }

        // Spent before the reply arrives, and a successful reply sets the count back to 5.
        authRetries--;

        Callback cb = new Callback() {
            @Override
            public final void onFailure(Call call, IOException e) {
                // A network failure falls back to the other endpoint through onRetry, which spends
                // a further retry.
                onRetry(AppService.this, 2);
            }

            @Override
            public final void onResponse(Call call, Response response) throws IOException {
                try (ResponseBody body = response.body()) {
                    // A null body throws here, so neither the event nor the fallback request
                    // happens for that reply.
                    Objects.requireNonNull(body);
                    String strBody = body.string();
                    try {
                        JSONObject credObj = new JSONObject(strBody);
                        String address = credObj.getString(AppConstants.KEY_ADDRESS);
                        credObj.getString(AppConstants.KEY_PROTOCOL).toLowerCase();
                        // Subscribers receive the address. A body missing either key goes to the
                        // fallback at onRetry instead.
                        EventBus.getDefault().post(new StatusEvent(address));
                        authRetries = 5;
                    } catch (JSONException ignored) {
                        onRetry(AppService.this, 2);
                    }
                }
                response.close();
            }
        };

        Request.Builder builder = new Request.Builder();
        builder.url(g0_2.n(-9250328698815L));
        Request req = builder.build();

        ClientConfig.client.newCall(req).enqueue(cb);
    }

    /**
     * Starts BackgroundTask 0 on a new thread, but only when no session is active and the device
     * has a network.
     */
    public final void startConnectionCheck() {
        if (status.hasActiveSession()) {
            return;
        }
        if (!AppUtils.isNetworkConnected(this)) {
            return;
        }
        new Thread(new BackgroundTask(this, 0)).start();
    }

    public final void startVpnConnection() {
        // VpnService.prepare returns an intent when the user has not yet granted VPN consent. A
        // service cannot show that dialog, so MainActivity is opened with the prepare extra, and
        // the state is left unchanged.
        Intent vpnIntent = VpnService.prepare(this);
        if (vpnIntent != null) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(AppConstants.EXTRA_PREPARE_VPN, true);
            startActivity(intent);
            return;
        }
        String accountName = settings.getAccountName();
        String accountSecret = settings.getAccountSecret();
        // Missing credentials set the error state and start registration. sendDeviceInfo proceeds
        // only because the name or secret is empty.
        if (TextUtils.isEmpty(accountName) || TextUtils.isEmpty(accountSecret)) {
            status.errorMessage = getString(R.string.error_auth_failed);
            status.setState(ConnectionState.ERROR);
            sendDeviceInfo();
            return;
        }
        String srvId = settings.getServerId();
        // A missing server id ends in the error state, and no registration is started.
        if (TextUtils.isEmpty(srvId)) {
            status.errorMessage = getString(R.string.error_server_unreachable);
            status.setState(ConnectionState.ERROR);
            return;
        }
        // Forwarded to the other service only when service sync is enabled in the preferences.
        notifyVpnService("C");
        status.setState(ConnectionState.CONNECTING);
        startForeground(getNotificationID(), notifier.buildNotification(ConnectionState.CONNECTING, getString(R.string.vpn_building)));
        int protocol = runningProtocol = settings.getProtocol();
        // A protocol other than 0 or 1 leaves the state at CONNECTING, with the foreground
        // notification up, and starts nothing.
        if (protocol != 0) {
            if (protocol == 1) {
                // With nothing cached for this server, this device's public key is posted to the
                // server's endpoint and ProfileCallback receives the reply. This method returns
                // right after sending the request.
                if (settings.getWireGuardConfig(srvId).isEmpty()) {
                    String publicKey = settings.prefs.getString(AppConstants.PREF_PUBLIC_KEY, "");
                    ProfileCallback cb = new ProfileCallback(this, srvId);
                    JSONObject keyObj = new JSONObject();
                    try {
                        keyObj.put(g0_2.n(-9443602227135L), publicKey);
                    } catch (Exception ignored) {
                    }
                    RequestBody reqBody = RequestBody.create(keyObj.toString(), ClientConfig.jsonType);

                    Request.Builder builder = new Request.Builder();
                    builder.url(g0_2.n(-9490846867391L) + srvId + g0_2.n(-9525206605759L));
                    builder.post(reqBody);
                    Request req = builder.build();
                    ClientConfig.client.newCall(req).enqueue(cb);

                    return;
                } else {
                    startWireGuard(srvId, settings.getWireGuardConfig(srvId));
                }
            }
            return;
        }
        // The IKEv2 profile uses the server id as its name, gateway and remote identity, with a
        // 10-second NAT keepalive and EAP username and password authentication.
        VpnProfile profile = new VpnProfile();
        profile.setVpnType(VpnType.IKEV2_EAP);
        profile.setName(srvId);
        profile.setGateway(srvId);
        profile.setRemoteId(srvId);
        profile.setUsername(accountName);
        profile.setPassword(accountSecret);
        profile.setNATKeepAlive(10);
        profile.setSplitTunneling(2);
        boolean bypassLocalTraffic = settings.prefs.getBoolean(AppConstants.PREF_BYPASS_LOCAL_TRAFFIC, false);
        String subnetList = "";
        if (bypassLocalTraffic) {
            // Each local subnet is followed by a space. An exception during enumeration keeps the
            // subnets collected before it.
            StringBuilder localSubnets = new StringBuilder();
            try {
                for (String localSubnet : AppListUtils.getLocalSubnets(this)) {
                    localSubnets.append(localSubnet).append(" ");
                }
            } catch (Exception ignored) {
            }
            subnetList = localSubnets.toString();
        }
        if (!excludedSubnets.isEmpty()) {
            StringBuilder userSubnets = new StringBuilder();
            for (String subnet : excludedSubnets) {
                userSubnets.append(subnet).append(" ");
            }
            subnetList = StringUtils.newBuilder(subnetList).append(userSubnets.toString()).toString();
        }
        if (!subnetList.isEmpty()) {
            profile.setExcludedSubnets(subnetList);
        }
        String tmpSelectedApps = "";
        // With no apps selected, only this app's own package is excluded, whatever the
        // allowed-apps mode.
        if (selectedApps.isEmpty()) {
            profile.setSelectedAppsHandling(VpnProfile.SelectedAppsHandling.SELECTED_APPS_EXCLUDE);
            tmpSelectedApps = getPackageName();
        } else {
            StringBuilder apps = new StringBuilder();
            for (String app : selectedApps) {
                apps.append(app).append(" ");
            }
            // In allowed-apps mode only the listed apps are routed. Otherwise the list is an
            // exclusion list that always includes this app.
            if (settings.isAllowedAppsMode()) {
                profile.setSelectedAppsHandling(VpnProfile.SelectedAppsHandling.SELECTED_APPS_ONLY);

            } else {
                if (!selectedApps.contains(getPackageName())) {
                    // Appended after the trailing space of the last entry. For example, apps a and
                    // b give "a b " followed by this package name.
                    apps.append(getPackageName());
                }
                profile.setSelectedAppsHandling(VpnProfile.SelectedAppsHandling.SELECTED_APPS_EXCLUDE);
            }

            tmpSelectedApps = apps.toString();
        }

        profile.setSelectedApps(tmpSelectedApps);

        // Gives the profile to the inherited CharonVpnService logic. Passing null elsewhere is how
        // the IKEv2 path stops.
        setNextProfile(profile);
    }

    /**
     * Tears down whichever protocol runningProtocol names. WireGuard stops through BackgroundTask
     * 1 on the AsyncTask pool. IKEv2 clears the next profile and, on Android 11 and later, also
     * stops and deletes any provisioned platform profile, ignoring errors, and halts traffic
     * updates. Afterwards the state becomes DISCONNECTED, a credential request is made and the
     * connection check restarts.
     */
    public final void stopVpnConnection() {
        int protocol = runningProtocol;
        if (protocol != 0) {
            if (protocol == 1) {
                AsyncTask.execute(new BackgroundTask(this, 1));
            }
        } else {
            setNextProfile(null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                VpnManager vpnManager = (VpnManager) getSystemService(VPN_MANAGEMENT_SERVICE);
                try {
                    vpnManager.stopProvisionedVpnProfile();
                    vpnManager.deleteProvisionedVpnProfile();
                } catch (Exception ignored) {
                }
                Handler monitorHandler = trafficMonitor.handler;
                if (monitorHandler != null) {
                    monitorHandler.removeCallbacks(trafficMonitor.updateRunnable);
                }
            }
        }

        status.setState(ConnectionState.DISCONNECTED);
        // This notification uses id 1111, not the value from getNotificationID().
        startForeground(1111, notifier.buildNotification(ConnectionState.DISCONNECTED, ""));
        notifyVpnService("D");
        requestCredentials();
        startConnectionCheck();
    }

    /**
     * Takes a string resource id from buildNotification and returns the notification to show. The
     * next profile is cleared and the message text is stored first, so both branches leave the
     * same errorMessage.
     */
    public final Notification buildErrorNotification(int errorCode) {
        setNextProfile(null);
        String errorText = getString(errorCode);
        status.errorMessage = errorText;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            boolean routingRequired;
            if (settings.isSplitTunneling()) {
                // Routing counts as required only when split tunnelling is on and some app or subnet
                // rule exists or local traffic bypasses the tunnel; with it off this is always false.
                routingRequired = selectedApps.size() > 0 || excludedSubnets.size() > 0
                        || settings.prefs.getBoolean(AppConstants.PREF_BYPASS_LOCAL_TRAFFIC, false);
            } else {
                routingRequired = false;
            }

            // On Android 11 and later with no routing rules, no error is reported. The code is
            // stored for later and RetryRunnable 2 runs after 1.5 seconds, while the notification
            // keeps showing CONNECTING.
            if (!routingRequired) {
                status.errorCode = errorCode;
                new Handler(Looper.getMainLooper()).postDelayed(new RetryRunnable(this, 2), 1500L);
                return notifier.buildNotification(
                        ConnectionState.CONNECTING,
                        getString(R.string.vpn_authenticating));
            }
        }

        // Reached on older Android versions, or when routing rules are present. The error state is
        // set and the error is sent to the server.
        status.setState(ConnectionState.ERROR);
        reportError(errorCode);
        return notifier.buildNotification(ConnectionState.ERROR, errorText);
    }

    /**
     * Builds the WireGuard Config and returns null on any failure, such as a malformed key,
     * endpoint, address or allowed-IP entry. The caller has to handle that null.
     */
    public final Config buildVpnConfig(String interfaceAddress, String endpoint, String serverPublicKey) {
        // The local subnets are added to a copy, so they last only for this connect.
        List<String> subnets = new ArrayList<>(excludedSubnets);
        if (settings.prefs.getBoolean(AppConstants.PREF_BYPASS_LOCAL_TRAFFIC, false)) {
            subnets.addAll(AppListUtils.getLocalSubnets(this));
        }
        String allowedIps = AppConstants.DEFAULT_ALLOWED_IPS;
        // Allowed IPs change only with split tunnelling on, at least one subnet to exclude, and a
        // default string that parses. Each subnet is cut out of the range set, and a subnet that
        // cannot be parsed is skipped. The remaining CIDR ranges are joined with ", ", and
        // ALLOWED_IPS_SUFFIX goes last.
        if (settings.isSplitTunneling()) {
            IPRangeSet allowedRanges = IPRangeSet.fromString(allowedIps);
            if (allowedRanges != null && !subnets.isEmpty()) {
                for (String subnet : subnets) {
                    try {
                        allowedRanges.remove(new IPRange(subnet));
                    } catch (UnknownHostException ignored) {
                    }
                }
                StringBuilder sb = new StringBuilder();
                for (IPRange range : allowedRanges.subnets()) {
                    sb.append(range.toString()).append(", ");
                }
                sb.append(AppConstants.ALLOWED_IPS_SUFFIX);
                allowedIps = sb.toString();
            }
        }
        try {
            Peer.Builder peerBuilder = new Peer.Builder();
            try {
                // A malformed Base64 key becomes a BadConfigException, which the outer catch turns
                // into a null result.
                peerBuilder.privateKey = Key.fromBase64(serverPublicKey);
            } catch (KeyFormatException e) {
                throw new BadConfigException(e);
            }
            peerBuilder.listenPort = Optional.of(InetEndpoint.parse(endpoint));
            try {
                // Each comma-separated entry must parse as a network. One bad entry discards the
                // whole config.
                for (String address : Attribute.LIST_SEPARATOR.split(allowedIps)) {
                    InetNetwork route = InetNetwork.parse(address);
                    peerBuilder.excludedApplications.add(route);
                }
            } catch (ParseException e) {
                throw new BadConfigException(e);
            }
            if (peerBuilder.privateKey == null) {
                throw new BadConfigException(0);
            }
            Peer peer = new Peer(peerBuilder);
            Interface.Builder interfaceBuilder = new Interface.Builder();
            interfaceBuilder.addresses.add(InetNetwork.parse(interfaceAddress));
            // By default this app's own package is kept outside the tunnel.
            interfaceBuilder.excludedPackages.add(getPackageName());
            interfaceBuilder.parseDnsServers(AppConstants.DNS_SERVERS);
            interfaceBuilder.parsePrivateKey(settings.prefs.getString(AppConstants.PREF_PRIVATE_KEY, ""));

            Interface tunnelInterface = interfaceBuilder.build();

            // With app rules set, the interface built above is replaced. In allowed-apps mode only
            // the selected apps use the tunnel, and this app is taken out of selectedApps.
            // Otherwise the selected apps plus this app bypass it.
            if (settings.isSplitTunneling() && !selectedApps.isEmpty()) {
                if (settings.isAllowedAppsMode()) {
                    // Removing the package here changes the selectedApps field itself, so the
                    // removal carries over to later connects.
                    selectedApps.remove(getPackageName());
                    Interface.Builder appsInterfaceBuilder = new Interface.Builder();
                    appsInterfaceBuilder.addresses.add(InetNetwork.parse(interfaceAddress));
                    appsInterfaceBuilder.includedPackages.addAll(selectedApps);
                    appsInterfaceBuilder.parsePrivateKey(settings.prefs.getString(AppConstants.PREF_PRIVATE_KEY, ""));
                    tunnelInterface = appsInterfaceBuilder.build();
                } else {
                    if (!selectedApps.contains(getPackageName())) {
                        // Added to the field itself as well, so later connects in either mode
                        // start from this changed list.
                        selectedApps.add(getPackageName());
                    }
                    Interface.Builder appsInterfaceBuilder = new Interface.Builder();
                    appsInterfaceBuilder.addresses.add(InetNetwork.parse(interfaceAddress));
                    appsInterfaceBuilder.excludedPackages.addAll(selectedApps);
                    appsInterfaceBuilder.parsePrivateKey(settings.prefs.getString(AppConstants.PREF_PRIVATE_KEY, ""));
                    tunnelInterface = appsInterfaceBuilder.build();
                }
            }

            Config.Builder configBuilder = new Config.Builder();
            configBuilder.peers.add(peer);
            configBuilder.tunnelInterface = tunnelInterface;

            return new Config(configBuilder);
        } catch (Exception ignored) {
        }
        return null;
    }


    /**
     * Reads the address, endpoint and server key from the JSON, whether it is cached or newly
     * fetched. Any missing key or other exception shows the generic error and starts nothing.
     */
    public final void startWireGuard(String srvId, String wgJson) {
        try {
            JSONObject obj = new JSONObject(wgJson);
            String interfaceAddress = obj.getString(AppConstants.KEY_ADDRESS);
            String endpoint = obj.getString(AppConstants.KEY_ENDPOINT);
            String serverPublicKey = obj.getString(AppConstants.KEY_SERVER_KEY);

            // Stored only when nothing is cached for this server, so an existing entry is never
            // overwritten here.
            if (settings.getWireGuardConfig(srvId).isEmpty()) {
                settings.prefs.edit().putString("wg_" + srvId, wgJson).apply();
            }
            Config config = buildVpnConfig(interfaceAddress, endpoint, serverPublicKey);
            // The connection is started off the main thread on the AsyncTask pool, with code 15.
            AsyncTask.execute(new ConnectTask(this, 15, config));
        } catch (Exception e) {
            showGenericError();
        }
    }

    /**
     * Called from buildNotification when the IKEv2 service reports CONNECTED.
     */
    public final void onConnected() {
        // Stores elapsedRealtime, which counts from boot and is not affected by changes to the
        // wall clock.
        settings.prefs.edit().putLong(AppConstants.PREF_CONNECTED_AT,
                SystemClock.elapsedRealtime()).apply();

        // Vibration is on unless the preference is set to false. A missing vibrator or any other
        // failure is ignored.
        if (settings.prefs.getBoolean(AppConstants.PREF_VIBRATE, true)) {
            try {
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(VibrationEffect.createOneShot(100L, VibrationEffect.DEFAULT_AMPLITUDE));
            } catch (Exception ignored) {
            }
        }

        status.setState(ConnectionState.CONNECTED);
        trafficMonitor.start();
    }

    /**
     * Unlike buildErrorNotification, this shows the error locally and sends no report to the
     * server.
     */
    public final void showGenericError() {
        String errorText = getString(R.string.error_generic);
        status.errorMessage = errorText;
        status.setState(ConnectionState.ERROR);

        notifier.show(ConnectionState.ERROR, errorText);
    }

    public final void reportError(int errorCode) {
        // Maps the resource id to a category. Unreachable also covers PEER_AUTH_FAILED, because
        // buildNotification passes the same id for it. Any id other than the three listed becomes
        // the generic category.
        String errorType = errorCode == R.string.error_server_unreachable ? AppConstants.ERROR_UNREACHABLE
                : errorCode == R.string.error_auth_failed ? AppConstants.ERROR_AUTH_FAILED
                : errorCode == R.string.errorTunMultiUserPermission ? AppConstants.ERROR_PERMISSION
                : AppConstants.ERROR_GENERIC;

        JSONObject report = new JSONObject();

        try {
            report.put(AppConstants.KEY_DEVICE_ID, settings.getOrCreateDeviceId());
            report.put(AppConstants.KEY_SERVER, settings.getServerId());
            report.put(AppConstants.KEY_ERROR_TYPE, errorType);
        } catch (JSONException ignored) {
        }

        String bodyContent = report.toString();

        // Sent without retry: failures are dropped and the reply is only closed.
        IgnoreResponseCallback cb = new IgnoreResponseCallback();

        HttpUrl.Builder urlBuilder = ClientConfig.baseUrl().newBuilder();
        urlBuilder.addPathSegments(g0_2.n(-9035580334015L));
        RequestBody reqBody = RequestBody.create(bodyContent, ClientConfig.jsonType);
        Request.Builder builder = new Request.Builder();
        builder.url(urlBuilder.build());
        builder.post(reqBody);
        Request req = builder.build();

        ClientConfig.client.newCall(req).enqueue(cb);
    }

    public final void notifyVpnService(String action) {
        // Sync is off by default, so nothing is forwarded unless the preference is set.
        if (!settings.prefs.getBoolean(AppConstants.PREF_SERVICE_SYNC, false)) {
            return;
        }
        Intent intent = new Intent(this, YFVPNService.class);
        intent.setAction(action);
        ContextCompat.ServiceStarter.startForegroundService(this, intent);
    }

    @Override
    public final int getNotificationID() {
        return 1337;
    }

    @Override
    public final void onCreate() {
        // The shared state and the notifier are set up before startForeground, so the service goes
        // to the foreground before settings, keys and database setup run.
        super.onCreate();

        status = YFApp.instance.vpnStateHolder;
        notifier = new VpnNotifier(this);
        startForeground(getNotificationID(), notifier.buildNotification(status.state, ""));

        settings = new PrefsStore(this);
        runningProtocol = settings.getProtocol();
        trafficMonitor = YFApp.instance.trafficMonitor;
        handler = new Handler(Looper.getMainLooper());
        backend = new GoBackend(this);
        callbackHolder = new CallbackHolder();
        callbackHolder.callback = new ServiceCallback(this);

        boolean hasKeys = !settings.prefs.getString(AppConstants.PREF_PRIVATE_KEY, "").isEmpty()
                && !settings.prefs.getString(AppConstants.PREF_PUBLIC_KEY, "").isEmpty();

        // Generate and store a key pair when none is saved yet
        if (!hasKeys) {
            // A fresh WireGuard key pair is created when either key is missing, and both stored
            // keys are replaced. The public key is what startVpnConnection sends when it requests
            // a server config.
            KeyPair pair = new KeyPair();
            String clientPrivate = pair.privateKey.toBase64();
            String clientPublic = pair.publicKey.toBase64();
            settings.prefs.edit().putString(AppConstants.PREF_PRIVATE_KEY, clientPrivate).apply();
            settings.prefs.edit().putString(AppConstants.PREF_PUBLIC_KEY, clientPublic).apply();
        }

        database = YFApp.instance.database;
        // The subscriptions update the service when excluded IPs or excluded apps change in the database.
        database.excludeIpDao().observeAll().subscribe(new ServiceCallback(this));
        database.excludeAppDao().observePackages().subscribe(new TokenListener(this));
    }

    @Override
    public final void onDestroy() {
        // Pending traffic updates, provisioning polls and connecting checks are removed, so none
        // of them keeps running on the main looper after the service is gone.
        super.onDestroy();
        Handler monitorHandler = trafficMonitor.handler;
        if (monitorHandler != null) {
            monitorHandler.removeCallbacks(trafficMonitor.updateRunnable);
        }
        if (provisionHandler != null) {
            provisionHandler.removeCallbacks(provisionRunnable);
        }
        handler.removeCallbacks(connectingCheck);
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start command, including a restart with a null intent, before the action
        // is dispatched.
        notifyVpnService("");

        if (intent != null && intent.getAction() != null) {

            String action = intent.getAction();

            switch (action) {
                case "A":
                case "B":
                    registerPushToken();
                    break;
                case "C":
                    startVpnConnection();
                    break;
                case "D":
                    stopVpnConnection();
                    break;
                case "E":

                    // Pause runs the same teardown as stopVpnConnection but sets PAUSE. It makes
                    // no credential request and starts no connection check.
                    int protocol = runningProtocol;
                    if (protocol != 0) {
                        if (protocol == 1) {
                            AsyncTask.execute(new BackgroundTask(this, 1));
                        }
                    } else {
                        setNextProfile(null);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            VpnManager vpnManager = (VpnManager) getSystemService(VPN_MANAGEMENT_SERVICE);
                            try {
                                vpnManager.stopProvisionedVpnProfile();
                                vpnManager.deleteProvisionedVpnProfile();
                            } catch (Exception ignored) {
                            }
                            Handler monitorHandler = trafficMonitor.handler;
                            if (monitorHandler != null) {
                                monitorHandler.removeCallbacks(trafficMonitor.updateRunnable);
                            }
                        }
                    }

                    status.setState(ConnectionState.PAUSE);
                    startForeground(getNotificationID(), notifier.buildNotification(ConnectionState.PAUSE, ""));
                    break;
                case "F":
                    // Reconnect stops first, then shows CONNECTING and posts RetryRunnable 0 after
                    // 1.5 seconds.
                    stopVpnConnection();
                    status.setState(ConnectionState.CONNECTING);
                    startForeground(getNotificationID(), notifier.buildNotification(ConnectionState.CONNECTING, getString(R.string.vpn_building)));

                    new Handler(Looper.getMainLooper()).postDelayed(new RetryRunnable(this, 0), 1500L);
                    break;
                case "G":
                    registerPushToken();
                    requestCredentials();
                    break;
                case "H":
                    startConnectionCheck();
                    break;
                case "I":
                    retryCount = 7;
                    sendDeviceInfo();
                    break;
                default:
                    break;
            }
        }
        // With START_STICKY the platform may restart the service with a null intent, which the
        // null check above covers.
        return START_STICKY;
    }

    /**
     * Measures each server in turn on the calling thread and writes the results through
     * serverDao().updateFree.
     */
    public final void updateServerPings(List<Server> serverList) {
        if (listUpdating) {
            return;
        }
        listUpdating = true;

        List<Server> updatedList = new ArrayList<>();

        for (Server server : serverList) {

            // The loop stops as soon as the state is CONNECTED. A measurement that finishes after
            // a connect is made is also thrown away by the second check.
            if (status.state == ConnectionState.CONNECTED) {
                break;
            }

            if (server == null) {
                continue;
            }
            boolean pingMode = settings.prefs.getBoolean(AppConstants.PREF_PING_MODE, false);
            int ping = PingUtils.measure(server.host, pingMode);
            if (status.state != ConnectionState.CONNECTED) {
                server.ping = ping;
                updatedList.add(server);
            }

            // A StatusCode with the ping is posted for the server that is currently selected.
            if (server.host.equals(settings.getServerId())) {

                EventBus.getDefault().post(new StatusCode(ping));

            }
        }
        // Only servers measured before any early stop are written. The guard is then cleared so
        // the next pass can run.
        database.serverDao().updateFree(new ArrayList<>(updatedList));
        listUpdating = false;
    }

    public final void registerPushToken() {

        long now = System.currentTimeMillis();

        // A stored time earlier than now allows the three-minute check. With the default 0, now
        // minus 0 is far above 180000, so registration proceeds. A stored time later than now
        // skips the check entirely.
        boolean hasExpired = settings.prefs.getLong(AppConstants.PREF_LAST_REGISTER_TIME, 0L) < now;

        // Skip when the last registration was less than three minutes ago
        if (hasExpired && now - settings.prefs.getLong(AppConstants.PREF_LAST_REGISTER_TIME, 0L) < 180000L) {
            return;
        }

        // The timestamp is saved before the account check, so the no-account path below also
        // starts the three-minute window.
        settings.prefs.edit().putLong(AppConstants.PREF_LAST_REGISTER_TIME, now).apply();

        // Without an account, retries are reset and registration is scheduled one second later,
        // and no token is requested.
        if (TextUtils.isEmpty(settings.getAccountName()) || TextUtils.isEmpty(settings.getAccountSecret())) {
            retryCount = 7;
            scheduleRetry(1000);
            return;
        }

        FirebaseMessaging messaging;
        synchronized (FirebaseMessaging.class) {
            messaging = FirebaseMessaging.getInstance(AppContext.getDefault());
        }
        // The token comes from the instance-id provider when there is one. Otherwise
        // FirebaseTokenTask runs on the messaging init executor and completes a
        // TaskCompletionSource. Either way TokenListener receives the result.
        FirebaseInstanceIdInternal tokenProvider = messaging.iid;
        Task tokenTask;
        if (tokenProvider != null) {
            tokenTask = tokenProvider.getToken();
        } else {
            TaskCompletionSource source = new TaskCompletionSource<>();
            FirebaseTokenTask fetchTask = new FirebaseTokenTask(messaging, 8, source);
            messaging.initExecutor.execute(fetchTask);
            tokenTask = source.task;
        }
        tokenTask.addListener(new TokenListener(this));

        // Sent whatever happens with the token. The reply goes to applyServerConfig, and a network
        // failure is ignored.
        JSONObject payload = AppUtils.buildReportJson(settings.getOrCreateDeviceId(), settings.prefs.getString(AppConstants.PREF_ACCOUNT_KEY, ""));
        String payloadStr = payload.toString();

        Callback cb = new Callback() {
            @Override
            public final void onFailure(Call call, IOException e) {
            }

            @Override
            public final void onResponse(Call call, Response response) throws IOException {
                try (ResponseBody body = response.body()) {
                    Objects.requireNonNull(body);
                    applyServerConfig(AppService.this, body.string());
                }
                response.close();
            }
        };

        HttpUrl.Builder urlBuilder = ClientConfig.baseUrl().newBuilder();
        urlBuilder.addPathSegments(g0_2.n(-8868076609471L));

        RequestBody reqBody = RequestBody.create(payloadStr, ClientConfig.jsonType);
        Request.Builder builder = new Request.Builder();
        builder.url(urlBuilder.build());
        builder.post(reqBody);
        Request finalReq = builder.build();
        ClientConfig.client.newCall(finalReq).enqueue(cb);

    }

    public final void scheduleRetry(int delayMillis) {
        if (retryCount > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(new ReconnectRunnable(this), delayMillis);
        } else {
            settings.prefs.edit().putBoolean(AppConstants.PREF_REGISTERING, false).apply();
            EventBus.getDefault().post(new RetryExhaustedEvent());
        }
    }

    /**
     * Registers only while the stored account name or secret is missing; when both are present it
     * returns at once. Each call uses up one retryCount, so after a reset to 7 the seventh attempt
     * leaves 0 and its failure ends the retries.
     */
    public final void sendDeviceInfo() {
        if (!TextUtils.isEmpty(settings.getAccountName()) && !TextUtils.isEmpty(settings.getAccountSecret())) {
            return;
        }
        // Marked as registering before the request. scheduleRetry clears the flag once retries run
        // out.
        settings.prefs.edit().putBoolean(AppConstants.PREF_REGISTERING, true).apply();
        retryCount--;

        String deviceId = settings.getOrCreateDeviceId();
        String accountKey = settings.prefs.getString(AppConstants.PREF_ACCOUNT_KEY, "");
        String versionName = settings.prefs.getString(AppConstants.PREF_VERSION_NAME, "");
        DisplayMetrics metrics = getResources().getDisplayMetrics();

        JSONObject payload = AppUtils.buildReportJson(deviceId, accountKey);
        try {
            payload.put(AppConstants.KEY_MODEL, Build.MODEL);
            payload.put(AppConstants.KEY_BRAND, Build.BRAND);
            payload.put(AppConstants.KEY_PRODUCT, Build.PRODUCT);
            payload.put(AppConstants.KEY_MANUFACTURER, Build.MANUFACTURER);
            payload.put(AppConstants.KEY_DEVICE, Build.DEVICE);
            payload.put(AppConstants.KEY_LANGUAGE, Locale.getDefault().getLanguage());
            payload.put(AppConstants.KEY_TIMEZONE, TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
            payload.put(AppConstants.KEY_PACKAGE, "com.normerel");
            payload.put(AppConstants.KEY_DENSITY, metrics.densityDpi);
            payload.put(AppConstants.KEY_HEIGHT, metrics.heightPixels);
            payload.put(AppConstants.KEY_WIDTH, metrics.widthPixels);
            String androidId = "";
            try {
                // A failure here leaves an empty string, and the same holds for the network
                // operator below.
                androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception ignored) {
            }
            payload.put(AppConstants.KEY_ANDROID_ID, androidId);
            String networkOperator = "";
            try {
                // getNetworkOperator gives the MCC and MNC of the current network, and it can be
                // empty when there is no network.
                networkOperator = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperator();
            } catch (Exception ignored) {
            }
            payload.put(AppConstants.KEY_OPERATOR, networkOperator);
            payload.put(AppConstants.KEY_VERSION_NAME, versionName);
        } catch (JSONException ignored) {
        }

        String payloadStr = payload.toString();

        Callback cb = new Callback() {
            @Override
            public final void onFailure(Call call, IOException e) {
                // A network failure tries again after 5 seconds while retries remain.
                scheduleRetry(5000);
            }

            @Override
            public final void onResponse(Call call, Response response) throws IOException {
                try (ResponseBody body = response.body()) {
                    Objects.requireNonNull(body);
                    String reply = body.string();
                    JSONObject wrapper;
                    try {
                        wrapper = new JSONObject(reply);
                        JSONObject data = wrapper.getJSONObject(AppConstants.KEY_RESULT)
                                .getJSONObject(AppConstants.KEY_ACCOUNT);
                        // Each value is stored with its own apply(). If a later key is missing,
                        // the earlier values are already saved; for example, a missing secret
                        // leaves the name stored, and the next sendDeviceInfo call still proceeds
                        // because the secret is empty.
                        String accountName = data.getString(AppConstants.KEY_ACCOUNT_NAME);
                        settings.prefs.edit().putString(AppConstants.PREF_ACCOUNT_NAME, accountName).apply();

                        String accountSecret = data.getString(AppConstants.KEY_ACCOUNT_SECRET);
                        settings.prefs.edit().putString(AppConstants.PREF_ACCOUNT_SECRET, accountSecret).apply();

                        String encryptedConfig = data.getString(AppConstants.KEY_SERVER_CONFIG);
                        settings.prefs.edit().putString(AppConstants.PREF_SERVER_CONFIG, encryptedConfig).apply();

                        EventBus.getDefault().post(new ConfigUpdatedEvent());

                    } catch (JSONException ignored) {
                        // A reply that cannot be parsed, or that lacks any key, is handled like a
                        // network failure.
                        scheduleRetry(5000);
                    }
                }
                response.close();
            }
        };

        HttpUrl.Builder urlBuilder = ClientConfig.baseUrl().newBuilder();
        urlBuilder.addPathSegments(g0_2.n(-8829421903807L));

        RequestBody reqBody = RequestBody.create(payloadStr, ClientConfig.jsonType);
        Request.Builder builder = new Request.Builder();
        builder.url(urlBuilder.build());
        builder.post(reqBody);
        Request finalReq = builder.build();
        ClientConfig.client.newCall(finalReq).enqueue(cb);
    }


    @Override
    public final Notification buildNotification(boolean wasRunning) {
        if (handler != null) {
            handler.removeCallbacks(connectingCheck);
        }
        if (mService != null) {
            // The error states from the IKEv2 service map to string resources, and
            // buildErrorNotification decides between a retry and a reported error.
            switch (mService.getErrorState()) {
                case PEER_AUTH_FAILED:
                case UNREACHABLE:
                    return buildErrorNotification(R.string.error_server_unreachable);
                case AUTH_FAILED:
                    return buildErrorNotification(R.string.error_auth_failed);
                case LOOKUP_FAILED:
                case GENERIC_ERROR:
                case CERTIFICATE_UNAVAILABLE:
                case PASSWORD_MISSING:
                    return buildErrorNotification(R.string.error_generic);
                case MULTI_USER_PERMISSION:
                    return buildErrorNotification(R.string.errorTunMultiUserPermission);
                default:
                    if (mService.getState() == VpnStateService.State.CONNECTED) {
                        onConnected();
                        return notifier.buildNotification(ConnectionState.CONNECTED, "");
                    }
                    // Disconnecting sets the state to DISCONNECTED and halts traffic updates, yet
                    // the notification shown is the PAUSE one.
                    if (mService.getState()
                            == VpnStateService.State.DISCONNECTING) {
                        status.setState(ConnectionState.DISCONNECTED);
                        Handler monitorHandler = trafficMonitor.handler;
                        if (monitorHandler != null) {
                            monitorHandler.removeCallbacks(trafficMonitor.updateRunnable);
                        }
                        return notifier.buildNotification(ConnectionState.PAUSE, "");
                    }
                    break;
            }
        }
        // With no service bound, or any other state, the connecting notification is shown and the
        // check is posted again for one second later.
        if (handler != null) {
            handler.postDelayed(connectingCheck, 1000L);
        }
        return notifier.buildNotification(ConnectionState.CONNECTING, getString(R.string.vpn_authenticating));
    }

    @Override
    public final Class<?> getMainActivityClass() {
        return MainActivity.class;
    }
}
