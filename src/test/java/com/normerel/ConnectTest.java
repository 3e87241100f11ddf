/*
 * Drives connecting and disconnecting end to end under Robolectric. Each test starts from a main
 * screen that already shows a server, then clicks views, taps the tile or feeds intents to the
 * service controller. It waits with settle until the shared StateStore and the views reach the
 * expected result. Notifications are read by id: 1337 for connecting, connected, paused and error,
 * and 1111 after a turn off.
 */
package com.normerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.VpnManager;
import android.os.Looper;
import android.os.Vibrator;
import android.service.quicksettings.Tile;

import com.normerel.ui.MainActivity;
import com.normerel.vpn.AppService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowVpnService;
import org.strongswan.android.data.VpnProfile;

import java.time.Duration;

import app.config.AppConstants;
import app.vpn.TrafficMonitor;
import entity.ExcludeIp;
import entity.Server;
import state.ConnectionState;
import state.StateStore;

/** IKEv2 connect and disconnect through the strongSwan stand-in. */
public class ConnectTest extends AppTestBase {
    private MainActivity activity;
    private StateStore state;

    @Before
    public void startApp() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        activity = startSettled();
        // This is the app-wide store that the service updates, so tests read the connection state
        // and error fields from it directly.
        state = YFApp.instance.vpnStateHolder;
    }

    /**
     * Clicks the main button and waits for CONNECTED; settle fails the test if that takes more
     * than 50 s of idled time.
     */
    private void connect() {
        activity.findViewById(R.id.vpnBtnClick).performClick();
        settle(() -> state.state == ConnectionState.CONNECTED);
    }

    private Notification notification(int id) {
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(id);
    }

    private static String title(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    /** Fires the notification's button with that title, as the system would. */
    private void press(Notification notification, int label) {
        // Buttons are matched by label text rather than by slot. The matching action's saved
        // intent is started on the existing service with a new start id, as a tap would deliver
        // it. An unmatched label fails the test.
        for (Notification.Action action : notification.actions) {
            if (action.title.toString().equals(activity.getString(label))) {
                service.withIntent(shadowOf(action.actionIntent).getSavedIntent()).startCommand(0, 2);
                return;
            }
        }
        throw new AssertionError("no button " + activity.getString(label));
    }

    @Test
    public void connectShowsConnectedAndTheNotification() {
        activity.findViewById(R.id.vpnBtnClick).performClick();
        // The connecting view is visible right after the click, before any looper idling.
        assertTrue(shown(activity, R.id.vpnBtnConnecting));
        settle(() -> state.state == ConnectionState.CONNECTED && shown(activity, R.id.chronometer));

        // The profile held by the service shows what the connect used: the selected server's host
        // as gateway, and the stored account name and secret as credentials.
        VpnProfile profile = service.get().mService.getProfile();
        Server server = activity.database.serverDao().findServer(activity.settings.getServerId());
        assertEquals(server.host, profile.getGateway());
        assertEquals(activity.settings.getAccountName(), profile.getUsername());
        assertEquals(activity.settings.getAccountSecret(), profile.getPassword());
        assertEquals(VpnProfile.SelectedAppsHandling.SELECTED_APPS_EXCLUDE, profile.getSelectedAppsHandling());
        // Selected apps are excluded from the tunnel, and in this setup the selected-apps value is
        // exactly the app's own package name.
        assertEquals(activity.getPackageName(), profile.getSelectedApps());

        // The address view fills in asynchronously, so it is awaited; the expected text is
        // new_ip_view formatted with the server host.
        settle(() -> text(activity, R.id.ipView).equals(activity.getString(R.string.new_ip_view, server.host)));
        assertFalse(shown(activity, R.id.statusView));
        assertTrue(shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds() > 0);
        // The connected notification's title names the server's country, and the second of its two
        // buttons disconnects.
        Notification connected = notification(1337);
        assertEquals(activity.getString(R.string.vpn_connected_, server.country), title(connected));
        assertEquals(2, connected.actions.length);
        assertEquals(activity.getString(R.string.ntfc_disconnect_btn), connected.actions[1].title.toString());
    }

    @Test
    public void consentIsAskedWhenNeededAndGivenConsentConnects() {
        Intent consent = new Intent("android.net.vpn.action.PREPARE");
        // A non-null prepare result means consent is still needed. The click must then start that
        // intent for a result while the button already shows connecting.
        ShadowVpnService.setPrepareResult(consent);
        activity.findViewById(R.id.vpnBtnClick).performClick();
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(consent.getAction(), asked.getAction());
        assertTrue(shown(activity, R.id.vpnBtnConnecting));

        // Clearing the result first lets the next prepare call pass, so delivering RESULT_OK
        // completes the connect.
        ShadowVpnService.setPrepareResult(null);
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, null);
        settle(() -> state.state == ConnectionState.CONNECTED);
    }

    @Test
    public void errorReportsNameTheirType() throws Exception {
        int[] codes = {R.string.error_server_unreachable, R.string.error_auth_failed,
                R.string.errorTunMultiUserPermission, R.string.error_generic};
        String[] types = {AppConstants.ERROR_UNREACHABLE, AppConstants.ERROR_AUTH_FAILED,
                AppConstants.ERROR_PERMISSION, AppConstants.ERROR_GENERIC};
        // Each report is awaited before the next call, so reports are compared in order. For
        // example, on the second pass sent is 2, and report index 1 must carry ERROR_AUTH_FAILED
        // for error_auth_failed.
        for (int i = 0; i < codes.length; i++) {
            service.get().reportError(codes[i]);
            int sent = i + 1;
            settle(() -> server.errorReports().size() == sent);
            assertEquals(types[i], server.errorReports().get(i).getString(AppConstants.KEY_ERROR_TYPE));
        }
    }

    @Test
    public void turnOffFromTheNotificationDisconnectsAndChecksAgain() {
        connect();
        // Turn off takes effect within startCommand, so the state and the cleared profile are
        // asserted without settle. The off notification uses id 1111, with connect as its first
        // button.
        press(notification(1337), R.string.ntfc_turn_off_btn);
        assertEquals(ConnectionState.DISCONNECTED, state.state);
        assertNull(service.get().mService.getProfile());
        Notification off = notification(1111);
        assertEquals(activity.getString(R.string.vpn_is_off), title(off));
        assertEquals(activity.getString(R.string.ntfc_connect_btn), off.actions[0].title.toString());
        // The address is checked again and shown with the disconnected wording.
        settle(() -> "Disconnected".equals(text(activity, R.id.statusView))
                && text(activity, R.id.ipView).equals(activity.getString(R.string.ip_view, "127.0.0.1")));
    }

    @Test
    public void pauseAndReconnect() {
        connect();
        // The disconnect button pauses rather than turns off: the 1337 notification remains,
        // titled vpn_pause, with connect as its second button.
        press(notification(1337), R.string.ntfc_disconnect_btn);
        settle(() -> state.state != ConnectionState.CONNECTED);
        Notification paused = notification(1337);
        assertEquals(activity.getString(R.string.vpn_pause), title(paused));
        assertEquals(activity.getString(R.string.ntfc_connect_btn), paused.actions[1].title.toString());

        // Action "F" resumes: the state becomes CONNECTING synchronously inside startCommand, then
        // settles to CONNECTED.
        service.withIntent(new Intent(app, AppService.class).setAction("F")).startCommand(0, 3);
        assertEquals(ConnectionState.CONNECTING, state.state);
        settle(() -> state.state == ConnectionState.CONNECTED);
    }

    @Test
    public void trafficFiguresRunOnlyWhileConnected() {
        connect();
        TrafficMonitor monitor = YFApp.instance.trafficMonitor;
        // The notification text comes from the traffic updates, which begin some time after
        // connecting; once present, it starts with the download arrow.
        settle(() -> notification(1337).extras.getCharSequence(Notification.EXTRA_TEXT) != null);
        assertTrue(notification(1337).extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith("↓ "));
        assertTrue(monitor.handler.hasCallbacks(monitor.updateRunnable));
        activity.findViewById(R.id.vpnBtnClick).performClick();
        settle(() -> state.state == ConnectionState.DISCONNECTED);
        // Runs what the disconnect left due on the main looper before the handler's queue is
        // checked for the update runnable.
        idle();
        assertFalse(monitor.handler.hasCallbacks(monitor.updateRunnable));
    }

    private void startCommand(String action) {
        service.withIntent(new Intent(app, AppService.class).setAction(action)).startCommand(0, 4);
    }

    @Test
    public void connectErrors() throws Exception {
        // An empty password makes connect "C" fail at once with the auth error, so no settle is
        // needed.
        activity.settings.prefs.edit().putString(AppConstants.PREF_SERVER_PASSWORD, "").commit();
        startCommand("C");
        assertEquals(ConnectionState.ERROR, state.state);
        assertEquals(activity.getString(R.string.error_auth_failed), state.errorMessage);
        // The app then fills in the secret again, and the next case waits for that.
        settle(() -> !activity.settings.getAccountSecret().isEmpty());

        String serverId = activity.settings.getServerId();
        // With no server id the failure is the unreachable error, again set synchronously.
        activity.settings.prefs.edit().putString(AppConstants.PREF_SERVER_ID, "").commit();
        startCommand("C");
        assertEquals(activity.getString(R.string.error_server_unreachable), state.errorMessage);

        // A gateway that does not resolve, with routing rules in force: the error is shown at once.
        activity.settings.prefs.edit().putString(AppConstants.PREF_SERVER_ID, "gateway.invalid")
                .putBoolean(AppConstants.PREF_SPLIT_TUNNELING, true).commit();
        activity.database.excludeIpDao().insert(new ExcludeIp("10.1.2.3"));
        // The inserted row reaches the service through the exclude_ips observer, which replaces
        // excludedSubnets, so the test waits until that list is no longer empty.
        settle(() -> !service.get().excludedSubnets.isEmpty());
        startCommand("C");
        settle(() -> state.state == ConnectionState.ERROR && "Error".equals(text(activity, R.id.statusView)));
        Notification error = notification(1337);
        assertEquals(activity.getString(R.string.error_generic), error.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(activity.getString(R.string.ntfc_retry_btn), error.actions[1].title.toString());
        // The error is also reported to the API server, with the generic type and the unresolved
        // gateway name as the server.
        settle(() -> !server.errorReports().isEmpty());
        JSONObject report = server.errorReports().get(0);
        assertEquals(AppConstants.ERROR_GENERIC, report.getString(AppConstants.KEY_ERROR_TYPE));
        assertEquals("gateway.invalid", report.getString(AppConstants.KEY_SERVER));

        // Without routing rules the platform VPN is tried first, as authenticating.
        activity.settings.prefs.edit().putBoolean(AppConstants.PREF_SPLIT_TUNNELING, false).commit();
        // With split tunneling off, the state stays CONNECTING while errorCode holds
        // error_generic. RetryRunnable shows that error only if the platform VPN has not come up
        // within 30 s of connectStartTime.
        startCommand("C");
        settle(() -> service.get().status.errorCode == R.string.error_generic && state.state == ConnectionState.CONNECTING);
        assertEquals(activity.getString(R.string.vpn_authenticating),
                notification(1337).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        activity.settings.prefs.edit().putString(AppConstants.PREF_SERVER_ID, serverId).commit();
    }

    @Test
    public void quickSettingsTileConnectsAndFollowsTheState() {
        YFTileService tile = Robolectric.buildService(YFTileService.class).create().get();
        // Listening reads the current state, DISCONNECTED here, so the tile starts inactive.
        tile.onStartListening();
        assertEquals(Tile.STATE_INACTIVE, tile.getQsTile().getState());
        tile.onClick();
        settle(() -> state.state == ConnectionState.CONNECTED);
        assertEquals(Tile.STATE_ACTIVE, tile.getQsTile().getState());
        String name = activity.database.serverDao().findServer(activity.settings.getServerId()).country;
        assertEquals(activity.getString(R.string.tileConnected, name), tile.getQsTile().getLabel().toString());
        // A second click while connected disconnects, and the label returns to quickConnect.
        tile.onClick();
        settle(() -> state.state == ConnectionState.DISCONNECTED);
        assertEquals(activity.getString(R.string.quickConnect), tile.getQsTile().getLabel().toString());
    }

    @Test
    public void turnOffDuringThePlatformFallbackStopsIt() throws Exception {
        // An unresolvable gateway without split tunneling leads into the platform VPN fallback,
        // which holds CONNECTING with the generic error code pending.
        activity.settings.prefs.edit().putString(AppConstants.PREF_SERVER_ID, "gateway.invalid").commit();
        startCommand("C");
        settle(() -> service.get().status.errorCode == R.string.error_generic && state.state == ConnectionState.CONNECTING);
        // Turning off leaves CONNECTING, so RetryRunnable's actions 1 and 2 return at once when
        // their posted delays come due.
        press(notification(1337), R.string.ntfc_turn_off_btn);
        // Idling 35 s passes the 30 s polling limit, after which continued polling would have set
        // ERROR and sent a report. The sleep gives the HTTP threads time to deliver any such
        // report.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(35));
        Thread.sleep(500);
        assertEquals(ConnectionState.DISCONNECTED, state.state);
        assertNull(app.getSystemService(VpnManager.class).getProvisionedVpnProfileState());
        assertTrue(server.errorReports().isEmpty());
    }

    @Test
    public void aTileConnectWithoutConsentOpensTheMainScreenWhichAsks() {
        YFTileService tile = Robolectric.buildService(YFTileService.class).create().get();
        Intent consent = new Intent("android.net.vpn.action.PREPARE");
        ShadowVpnService.setPrepareResult(consent);
        tile.onClick();
        // Delivering the started services lets the app open MainActivity, which is then built from
        // the intent that was opened and asks for consent itself.
        deliverServices();
        Intent opened = shadowOf(app).getNextStartedActivity();
        MainActivity asking = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
        Intent asked = shadowOf(asking).getNextStartedActivityForResult().intent;
        assertEquals(consent.getAction(), asked.getAction());

        ShadowVpnService.setPrepareResult(null);
        // Granting consent there completes the connect started from the tile, and the connected
        // notification names the server's country.
        shadowOf(asking).receiveResult(asked, Activity.RESULT_OK, null);
        settle(() -> state.state == ConnectionState.CONNECTED && shown(asking, R.id.chronometer));
        String name = activity.database.serverDao().findServer(activity.settings.getServerId()).country;
        assertEquals(activity.getString(R.string.vpn_connected_, name), title(notification(1337)));
        tile.onStartListening();
        assertEquals(Tile.STATE_ACTIVE, tile.getQsTile().getState());
    }
}
