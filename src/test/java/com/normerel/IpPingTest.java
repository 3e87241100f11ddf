/*
 * Drives the main screen and the VPN service under Robolectric to check the public-IP line and the
 * server pings. Each test starts a settled MainActivity, sends the service actions through
 * startCommand, switches the network or the shared vpnStateHolder state, and waits with settle
 * until the screen or the server table matches. The tests share the service controller, the local
 * test server and the activity's database, so the order of steps within a test decides which
 * branch each command takes.
 */
package com.normerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.normerel.ui.MainActivity;
import com.normerel.vpn.AppService;

import org.junit.Test;

import java.util.List;

import entity.Server;
import state.ConnectionState;

/** The IP check and the server pings, from the main screen. */
public class IpPingTest extends AppTestBase {

    /**
     * Sends the action to the already-built service and runs onStartCommand with flags 0 and start
     * id 5; in these tests "G" goes with the IP check and "H" with the pings.
     */
    private void startCommand(String action) {
        service.withIntent(new Intent(app, AppService.class).setAction(action)).startCommand(0, 5);
    }

    @Test
    public void ipCheckShowsTheAddressAndTheSecondAddressAnswersToo() {
        MainActivity activity = startSettled();
        String ip = activity.getString(R.string.ip_view, "127.0.0.1");
        settle(() -> text(activity, R.id.ipView).equals(ip));

        // Clearing the line first means the next settle can only pass once the retry path has
        // shown the address again.
        activity.showIp(null);
        AppService.onRetry(service.get(), 2);
        // The address must be both back in the text and visible.
        settle(() -> text(activity, R.id.ipView).equals(ip) && shown(activity, R.id.ipView));
        assertEquals(5, service.get().authRetries);
    }

    @Test
    public void ipCheckOutOfBudgetShowsNoInternetOnlyWhenOffline() {
        MainActivity activity = startSettled();
        String ip = activity.getString(R.string.ip_view, "127.0.0.1");
        settle(() -> text(activity, R.id.ipView).equals(ip));
        // With the server down and the device still online, the IP check can only fail.
        server.stop();

        startCommand("G");
        // The failing check spends its budget down to 0, yet the line keeps the last address;
        // idle() drains queued main-looper work before the comparison.
        settle(() -> service.get().authRetries == 0);
        idle();
        assertEquals(ip, text(activity, R.id.ipView));

        setOnline(false);
        // A full budget of 5 while offline must end in the no_internet text inside the ip_view
        // format.
        service.get().authRetries = 5;
        startCommand("G");
        settle(() -> text(activity, R.id.ipView).equals(activity.getString(R.string.ip_view, activity.getString(R.string.no_internet))));
    }

    @Test
    public void pingsAreMeasuredStoredAndShownUnlessConnectedOrOffline() {
        MainActivity activity = startSettled();
        // The indicator shows only after a ping has been measured, so every stored server should
        // then hold a positive ping.
        settle(() -> shown(activity, R.id.pingIndicatorView));
        List<Server> servers = activity.database.serverDao().getAll();
        for (Server server : servers) {
            assertTrue(server.host, server.ping > 0);
        }
        Server chosen = activity.database.serverDao().findServer(activity.settings.getServerId());
        assertEquals(activity.getString(R.string.ping_title, chosen.ping), text(activity, R.id.pingTimeView));

        // Zeroing first means any positive ping found later could only come from the two commands
        // below.
        resetPings(activity);
        // "H" while CONNECTED, then "H" while offline and DISCONNECTED: neither may measure.
        YFApp.instance.vpnStateHolder.state = ConnectionState.CONNECTED;
        startCommand("H");
        setOnline(false);
        YFApp.instance.vpnStateHolder.state = ConnectionState.DISCONNECTED;
        startCommand("H");
        // One settle pass lets queued work finish before the table is read.
        settle(() -> true);
        List<Server> after = activity.database.serverDao().getAll();
        for (Server server : after) {
            assertEquals(0, server.ping);
        }
    }

    private static void resetPings(MainActivity activity) {
        List<Server> servers = activity.database.serverDao().getAll();
        for (Server server : servers) {
            server.ping = 0;
        }
        // Writes the zeroed pings back through updateFree, passing a new list holding the same
        // servers.
        activity.database.serverDao().updateFree(new java.util.ArrayList<>(servers));
    }

    @Test
    public void pingBands() {
        MainActivity activity = startSettled();
        ImageView icon = activity.findViewById(R.id.pingIndicatorView);
        // Boundary values: 200 is good, 201 and 500 are fair, 501 is bad; each must also show
        // ping_title with the value.
        int[][] bands = {{200, R.drawable.ping_good}, {201, R.drawable.ping_fair}, {500, R.drawable.ping_fair},
                {501, R.drawable.ping_bad}};
        for (int[] band : bands) {
            activity.updatePing(band[0]);
            assertEquals(band[1], shadowOf(icon.getDrawable()).getCreatedFromResId());
            assertEquals(activity.getString(R.string.ping_title, band[0]), text(activity, R.id.pingTimeView));
        }
        // A ping of 0 hides the indicator and blanks the time text.
        activity.updatePing(0);
        assertFalse(shown(activity, R.id.pingIndicatorView));
        assertEquals("", text(activity, R.id.pingTimeView));
    }
}
