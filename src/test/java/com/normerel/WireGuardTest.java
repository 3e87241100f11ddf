/*
 * Robolectric tests that connect and disconnect through the main screen's VPN button with the
 * protocol preference set to 1, then check the tunnel config the running service handed to its
 * backend. Each test starts from startWireGuard, then either lets the first click fetch a profile
 * from the test server or stores one with cacheProfile, and uses click to wait on the app-wide
 * state holder. running() reads the backend's live config, while build() calls buildVpnConfig
 * directly, so routing-rule preferences and excluded subnets or apps can be checked without
 * bringing a tunnel up. Excluded rows reach the service through the shared database, so each
 * insert is followed by a settle until the service holds it.
 */
package com.normerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;

import com.normerel.ui.MainActivity;
import com.wireguard.android.backend.Tunnel;

import org.json.JSONObject;
import org.junit.Test;

import app.config.AppConstants;
import app.vpn.PrefsStore;
import com.wireguard.crypto.Key;
import com.wireguard.crypto.KeyPair;
import entity.ExcludeApp;
import entity.ExcludeIp;
import java.util.HashSet;
import java.util.Set;

import state.ConnectionState;
import com.wireguard.config.InetNetwork;
import com.wireguard.config.Config;
import com.wireguard.config.Interface;
import com.wireguard.config.Peer;

public class WireGuardTest extends AppTestBase {

    /**
     * Granting POST_NOTIFICATIONS lets the service post the notification that notificationText
     * reads; commit writes the protocol synchronously, so it is stored before the first click.
     */
    private MainActivity startWireGuard() {
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        MainActivity activity = startSettled();
        new PrefsStore(app).prefs.edit().putInt(AppConstants.PREF_PROTOCOL, 1).commit();
        return activity;
    }

    /**
     * Clicks the connect button, then waits on the app-wide state holder rather than on anything
     * shown on screen.
     */
    private void click(MainActivity activity, ConnectionState until) {
        activity.findViewById(R.id.vpnBtnClick).performClick();
        settle(() -> YFApp.instance.vpnStateHolder.state == until);
    }

    private String notificationText(String extra) {
        // Notification id 1337 is looked up on the shadow manager; with none posted the result is
        // an empty string, so settle conditions can poll before it exists, and a missing extra
        // becomes the text "null" through String.valueOf.
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1337);
        return n == null ? "" : String.valueOf(n.extras.getCharSequence(extra));
    }

    private Config running() {
        // Null while no tunnel is up, which is what disconnectBringsTheTunnelDown waits for.
        return service.get().backend.getRunningConfig();
    }

    /** A profile as the server would reply, stored in the cache for the chosen server. */
    private String cacheProfile(MainActivity activity, String address, String key) throws Exception {
        // The profile goes under "wg_" plus the server id, the key the app reads a cached profile
        // from, as connectWithACachedProfileDoesNotAskTheServer shows.
        String serverId = activity.settings.getServerId();
        activity.settings.prefs.edit().putString("wg_" + serverId, new JSONObject().put(AppConstants.KEY_ADDRESS, address)
                .put(AppConstants.KEY_ENDPOINT, serverId + ":51820").put(AppConstants.KEY_SERVER_KEY, key).toString()).commit();
        return key;
    }

    @Test
    public void firstConnectAsksTheServerForAProfileAndBringsTheTunnelUp() throws Exception {
        MainActivity activity = startWireGuard();
        String serverId = activity.settings.getServerId();
        // Empty before the first connect, so the profile checked below must have come from the
        // server.
        assertEquals("", activity.settings.getWireGuardConfig(serverId));

        click(activity, ConnectionState.CONNECTED);

        // The fetched profile is now cached, and the running config is compared field by field
        // against it or against fixed values.
        JSONObject profile = new JSONObject(activity.settings.getWireGuardConfig(serverId));
        Config config = running();
        Interface in = config.getInterface();
        assertEquals(profile.getString(AppConstants.KEY_ADDRESS), in.getAddresses().iterator().next().toString());
        assertEquals(activity.settings.prefs.getString(AppConstants.PREF_PUBLIC_KEY, ""),
                in.getKeyPair().publicKey.toBase64());
        // DNS servers and the app's own excluded package are set even with no routing rules, and
        // allowed IPs then cover IPv4 only.
        assertEquals("[/1.1.1.1, /8.8.8.8]", in.getDnsServers().toString());
        assertEquals("[" + app.getPackageName() + "]", in.getExcludedPackages().toString());
        Peer peer = config.getPeers().get(0);
        assertEquals(Key.fromBase64(profile.getString(AppConstants.KEY_SERVER_KEY)), peer.getPublicKey());
        assertEquals(serverId + ":51820", peer.getEndpoint().get().toString());
        assertEquals("[0.0.0.0/0]", peer.getAllowedIps().toString());
        // The notification title is checked through settle, since it may not be posted yet when
        // the state reads CONNECTED.
        settle(() -> notificationText(Notification.EXTRA_TITLE).startsWith("Connected to "));
        assertTrue(shown(activity, R.id.chronometer));
    }

    @Test
    public void connectWithACachedProfileDoesNotAskTheServer() throws Exception {
        MainActivity activity = startWireGuard();
        String serverKey = cacheProfile(activity, "10.9.0.7/32", new KeyPair().publicKey.toBase64());
        // With the server stopped, reaching CONNECTED shows the cached profile was used without a
        // request.
        server.stop();

        click(activity, ConnectionState.CONNECTED);

        assertEquals("[10.9.0.7/32]", running().getInterface().getAddresses().toString());
        assertEquals(serverKey, running().getPeers().get(0).getPublicKey().toBase64());
    }

    @Test
    public void disconnectBringsTheTunnelDown() throws Exception {
        MainActivity activity = startWireGuard();
        cacheProfile(activity, "10.9.0.7/32", new KeyPair().publicKey.toBase64());
        click(activity, ConnectionState.CONNECTED);

        click(activity, ConnectionState.DISCONNECTED);
        // The running config may still be set when the state changes, hence the wait.
        settle(() -> running() == null);
        assertEquals(Tunnel.State.DOWN, service.get().callbackHolder.state);
        assertEquals("Disconnected", text(activity, R.id.statusView));
    }

    @Test
    public void unusableProfileGivesTheGenericError() throws Exception {
        MainActivity activity = startWireGuard();
        String key = new KeyPair().publicKey.toBase64();
        // Each profile breaks one thing: a key that is not valid Base64, an address octet of 300,
        // and a key with its first four characters cut, leaving 40 instead of 44.
        String[][] profiles = {{"10.9.0.7/32", "not a key"}, {"10.9.0.300/32", key}, {"10.9.0.7/32", key.substring(4)}};
        for (String[] profile : profiles) {
            cacheProfile(activity, profile[0], profile[1]);
            click(activity, ConnectionState.ERROR);
        }
        // A cached value that is not a complete JSON object.
        activity.settings.prefs.edit().putString("wg_" + activity.settings.getServerId(), "{").commit();
        click(activity, ConnectionState.ERROR);

        // After all four failures no tunnel is running, and both the status view and the
        // notification show the generic error.
        assertEquals(null, running());
        assertEquals("Error", text(activity, R.id.statusView));
        settle(() -> activity.getString(R.string.error_generic).equals(notificationText(Notification.EXTRA_TEXT)));
    }

    /** A config built on the running service from a usable profile. */
    private Config build() {
        // Address and endpoint are fixed and valid; the server key is new on each call, so only
        // routing fields are compared.
        return service.get().buildVpnConfig("10.9.0.7/32", "127.0.0.9:51820", new KeyPair().publicKey.toBase64());
    }

    private Set<InetNetwork> allowedIps() {
        return build().getPeers().get(0).getAllowedIps();
    }

    private static Set<InetNetwork> nets(String list) throws Exception {
        // A HashSet makes the comparison order-free; entries must be separated by exactly a comma
        // and a space.
        Set<InetNetwork> nets = new HashSet<>();
        for (String net : list.split(", ")) {
            nets.add(InetNetwork.parse(net));
        }
        return nets;
    }

    @Test
    public void allowedIpsLeaveOutTheExcludedSubnetsOnlyWithRoutingRulesOn() throws Exception {
        startWireGuard();
        YFApp.instance.database.excludeIpDao().insert(new ExcludeIp("10.0.0.0/8"));
        settle(() -> !service.get().excludedSubnets.isEmpty());
        assertEquals(nets("0.0.0.0/0"), allowedIps());

        new PrefsStore(app).prefs.edit().putBoolean(AppConstants.PREF_SPLIT_TUNNELING, true).commit();
        assertEquals(nets("0.0.0.0/5, 8.0.0.0/7, 11.0.0.0/8, 12.0.0.0/6, 16.0.0.0/4, 32.0.0.0/3, 64.0.0.0/2, "
                + "128.0.0.0/1, ::/0"), allowedIps());

        // bypassing local traffic also leaves out the private ranges
        YFApp.instance.database.excludeIpDao().insert(new ExcludeIp("128.0.0.0/1"));
        // Both excluded rows must be in the service before the next preference changes.
        settle(() -> service.get().excludedSubnets.size() == 2);
        new PrefsStore(app).prefs.edit().putBoolean(AppConstants.PREF_BYPASS_LOCAL_TRAFFIC, true).commit();
        assertEquals(nets("0.0.0.0/5, 8.0.0.0/7, 11.0.0.0/8, 12.0.0.0/6, 16.0.0.0/4, 32.0.0.0/3, 64.0.0.0/2, ::/0"),
                allowedIps());
    }

    @Test
    public void selectedAppsAreExcludedOrAloneAllowedWithRoutingRulesOn() {
        startWireGuard();
        String self = app.getPackageName();
        YFApp.instance.database.excludeAppDao().insert(new ExcludeApp("com.example.a"));
        // Rules off: the selected app is ignored and only the app's own package is excluded.
        settle(() -> !service.get().selectedApps.isEmpty());
        assertEquals("[" + self + "]", build().getInterface().getExcludedPackages().toString());

        // With rules on, the selected app joins the app's own package in the excluded list.
        new PrefsStore(app).prefs.edit().putBoolean(AppConstants.PREF_SPLIT_TUNNELING, true).commit();
        assertEquals("[com.example.a, " + self + "]", build().getInterface().getExcludedPackages().toString());

        // Allowed-apps mode moves the selection into the included list, and the app's own package
        // is then not excluded at all.
        new PrefsStore(app).prefs.edit().putBoolean(AppConstants.PREF_USE_ALLOWED_APPS, true).commit();
        Interface only = build().getInterface();
        assertEquals("[com.example.a]", only.getIncludedPackages().toString());
        assertTrue(only.getExcludedPackages().isEmpty());
    }
}
