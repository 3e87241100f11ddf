/*
 * Drives the settings screens under Robolectric the way a user would: it opens Settings from the
 * main screen's drawer, flips switches, picks a protocol from a list dialog, adds excluded
 * addresses and checks apps. It then verifies what the stored preferences, a freshly built
 * settings screen, and the profile or tunnel config of the next connect hold. Sub-screens are
 * built by hand from the intents the settings screen starts, and their counts flow back to the
 * Settings rows, which the tests wait on with settle. The overridden startMain installs one extra
 * package, so the exclude-apps list has a "Mail" row. When the connection state is CONNECTED, each
 * change goes through a reconnect prompt, and lastServiceAction shows whether a service start
 * followed it.
 */
package com.normerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.navigation.NavigationView;
import com.normerel.ui.MainActivity;
import com.normerel.ui.SettingsActivity;
import com.normerel.ui.SettingsExcludeAppsActivity;
import com.normerel.ui.SettingsExcludeIpsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import org.strongswan.android.data.VpnProfile;

import java.util.Set;

import app.config.AppConstants;
import app.vpn.PrefsStore;
import entity.ExcludeApp;
import state.ConnectionState;

/** Settings, excluded IPs and excluded apps, from the drawer's Settings item to the next connect. */
public class SettingsTest extends AppTestBase {

    /** Opens Settings from the main screen's drawer, as a user would. */
    private SettingsActivity openSettings() {
        MainActivity activity = startSettled();
        // The drawer rows are reached through the NavigationView's presenter menu view, so the
        // Settings row is found by its visible label rather than by a menu id.
        ViewGroup rows = (ViewGroup) ((NavigationView) activity.findViewById(R.id.nav_view)).presenter.menuView;
        // Every row whose label equals the Settings string is clicked. If none matches, no
        // activity is recorded as started.
        for (int k = 0; k < rows.getChildCount(); k++) {
            TextView row = (TextView) rows.getChildAt(k);
            if (row.getText().toString().equals(activity.getString(R.string.nav_settings))) {
                row.performClick();
            }
        }
        // Robolectric only records the started intent, so the settings screen is built from that
        // intent, and setup() takes it through create, start and resume.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    }

    private static AlertDialog lastDialog() {
        // The cast assumes the newest dialog shown is an android.app.AlertDialog, as the protocol
        // list and reconnect prompts are here.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(int button) {
        // idle runs after the click, so work the button handler posts has happened before the
        // caller asserts on stored values or views.
        lastDialog().getButton(button).performClick();
        idle();
    }

    /**
     * toggle() flips the checked state through setChecked, so the switch's change listener fires
     * just as it does on a tap.
     */
    private static void flip(SettingsActivity settings, int id) {
        ((MaterialSwitch) settings.findViewById(id)).toggle();
    }

    /** One other app is installed, for the exclude-apps list. */
    @Override
    protected MainActivity startMain() {
        // The package manager reports the label from nonLocalizedLabel, which is why
        // applicationInfo carries the same package name and "Mail" as its label.
        PackageInfo info = new PackageInfo();
        info.packageName = "org.example.mail";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = "Mail";
        // The package is installed before the main screen starts, so it is present whenever the
        // exclude-apps screen later lists installed apps.
        shadowOf(app.getPackageManager()).installPackage(info);
        return super.startMain();
    }

    /** The exclude-apps screen, opened from its Settings row, once the stored packages are marked. */
    private SettingsExcludeAppsActivity openExcludedApps(SettingsActivity settings) {
        settings.findViewById(R.id.excludeAppsLayout).performClick();
        // Settings opens this screen for a result, so the intent comes from the started-for-result
        // record rather than getNextStartedActivity.
        Intent intent = shadowOf(settings).getNextStartedActivityForResult().intent;
        SettingsExcludeAppsActivity apps = Robolectric.buildActivity(SettingsExcludeAppsActivity.class, intent).setup().get();
        // Waits until the progress view is hidden, so callers can read rows and checkbox states at
        // once.
        settle(() -> !shown(apps, R.id.progress));
        return apps;
    }

    private SettingsExcludeIpsActivity openExcludedIps(SettingsActivity settings) {
        // Unlike openExcludedApps, no wait follows here; callers that read the list settle on it
        // themselves.
        settings.findViewById(R.id.excludeIpLayout).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(SettingsExcludeIpsActivity.class, intent).setup().get();
    }

    private static String addIp(SettingsExcludeIpsActivity ips, String address) {
        ips.ipInputLayout.getEditText().setText(address);
        ips.findViewById(R.id.addIpBtn).performClick();
        // A null error means the address was accepted. On a rejection the input text is left as
        // typed, which the invalid-address test checks.
        CharSequence error = ips.ipInputLayout.getError();
        return error == null ? null : error.toString();
    }

    private String lastServiceAction() {
        String action = null;
        Intent intent;
        // getNextStartedService removes one recorded start per call, so the loop empties the
        // queue. The result is the last action, or null when nothing was started, and later calls
        // see only new starts.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            action = intent.getAction();
        }
        return action;
    }

    private void connect() {
        main.get().findViewById(R.id.vpnBtnClick).performClick();
        // Waits on the app-wide state holder rather than the button, since the service reaches
        // CONNECTED asynchronously.
        settle(() -> YFApp.instance.vpnStateHolder.state == ConnectionState.CONNECTED);
    }

    @Test
    @Config(qualifiers = "w400dp-h1500dp")
    public void eachControlStoresItsChangeAndTheNextScreenRestoresIt() {
        // Starts disconnected, so each change below is stored at once with no reconnect prompt.
        SettingsActivity settings = openSettings();
        flip(settings, R.id.vibrateSwitch);
        flip(settings, R.id.autoConnectSwitch);
        flip(settings, R.id.bypassLocalTrafficSwitch);
        flip(settings, R.id.splitTunnelingSwitch);
        // Turning split tunneling on reveals both the excluded-IP and excluded-apps rows.
        assertTrue(shown(settings, R.id.excludeIpLayout) && shown(settings, R.id.excludeAppsLayout));
        settings.findViewById(R.id.protocolLayout).performClick();
        ((ListView) shadowOf(lastDialog()).getView()).performItemClick(null, 1, 1);
        // The invert icon asks for confirmation, and the positive button switches to allowed-apps
        // mode, which retitles the apps row.
        settings.findViewById(R.id.splitAppsInvertImg).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(settings.getString(R.string.settingsAllowedApps), text(settings, R.id.splitAppsTitle));
        // Disconnected, none of the changes above started the service.
        assertEquals(null, lastServiceAction());
        // This row hands off to the system VPN settings rather than storing anything.
        settings.findViewById(R.id.stayVpnConnected).performClick();
        assertEquals(Settings.ACTION_VPN_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());

        // Built without an intent, this second screen can only show what was stored, so each
        // assertion proves that a change persisted.
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Vibrate reads unchecked after one flip, so it starts checked; the other three switches
        // start unchecked.
        assertFalse(((MaterialSwitch) again.findViewById(R.id.vibrateSwitch)).isChecked());
        assertTrue(((MaterialSwitch) again.findViewById(R.id.autoConnectSwitch)).isChecked());
        assertTrue(((MaterialSwitch) again.findViewById(R.id.bypassLocalTrafficSwitch)).isChecked());
        assertTrue(((MaterialSwitch) again.findViewById(R.id.splitTunnelingSwitch)).isChecked());
        assertTrue(shown(again, R.id.excludeAppsLayout));
        assertEquals(again.getString(R.string.protocolNameWireguard), text(again, R.id.protocolView));
        assertEquals(again.getString(R.string.settingsAllowedApps), text(again, R.id.splitAppsTitle));
        PrefsStore prefs = new PrefsStore(app);
        assertEquals(1, prefs.getProtocol());
        assertTrue(prefs.isAllowedAppsMode() && prefs.isSplitTunneling());

        // Pausing and resuming the main screen makes it pick up the stored auto-connect setting
        // and show its indicator.
        main.pause().resume();
        assertTrue(shown(main.get(), R.id.autoConnectView));
    }
    @Test
    public void anIkev2ConnectCarriesTheExcludedAddressesLocalSubnetsAndAllowedApps() {
        // Protocol stays at its default, position 0, which the reconnect-prompt test shows is
        // IKEv2.
        SettingsActivity settings = openSettings();
        flip(settings, R.id.bypassLocalTrafficSwitch);
        flip(settings, R.id.splitTunnelingSwitch);
        settings.findViewById(R.id.splitAppsInvertImg).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        addIp(openExcludedIps(settings), "10.1.2.3");
        ((RecyclerView) openExcludedApps(settings).findViewById(R.id.recyclerItems)).getChildAt(1).performClick();
        // Both counts reaching 1 on the Settings screen shows the sub-screens' results have come
        // back before connecting.
        settle(() -> text(settings, R.id.excludedIps).equals("1") && text(settings, R.id.excludedApps).equals("1"));

        connect();
        VpnProfile profile = service.get().mService.getProfile();
        // With local traffic bypassed, the four private and link-local ranges come first, then the
        // user's address. Each entry ends with a space, so the string has a trailing space.
        assertEquals("10.0.0.0/8 172.16.0.0/12 192.168.0.0/16 169.254.0.0/16 10.1.2.3 ", profile.getExcludedSubnets());
        assertEquals("org.example.mail ", profile.getSelectedApps());
        // In allowed-apps mode, the checked app becomes the only app routed through the tunnel
        // rather than an excluded one.
        assertEquals(VpnProfile.SelectedAppsHandling.SELECTED_APPS_ONLY, profile.getSelectedAppsHandling());
    }

    @Test
    public void aWireGuardConnectRoutesAroundTheExcludedAddressAndKeepsTheExcludedAppsOut() {
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.protocolLayout).performClick();
        ((ListView) shadowOf(lastDialog()).getView()).performItemClick(null, 1, 1);
        // Allowed-apps mode is not turned on here, so the checked app is excluded.
        flip(settings, R.id.splitTunnelingSwitch);
        addIp(openExcludedIps(settings), "10.1.2.3");
        ((RecyclerView) openExcludedApps(settings).findViewById(R.id.recyclerItems)).getChildAt(1).performClick();
        settle(() -> text(settings, R.id.excludedIps).equals("1") && text(settings, R.id.excludedApps).equals("1"));

        connect();
        com.wireguard.config.Config config = service.get().backend.getRunningConfig();
        // The excluded packages hold the checked app plus the app's own package.
        assertEquals(Set.of("org.example.mail", app.getPackageName()), config.getInterface().getExcludedPackages());
        String routes = config.getPeers().get(0).getAllowedIps().toString();
        assertTrue(routes, routes.contains("10.1.2.2/32") && routes.contains("10.1.2.4/30") && !routes.contains("10.1.2.3/"));
    }

    @Test
    public void aProtocolChangeWhileConnectedLeavesOnlyTheNewTunnelUp() {
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.protocolLayout).performClick();
        ((ListView) shadowOf(lastDialog()).getView()).performItemClick(null, 1, 1);
        connect();
        assertTrue(service.get().backend.getRunningConfig() != null);

        settings.findViewById(R.id.protocolLayout).performClick();
        ((ListView) shadowOf(lastDialog()).getView()).performItemClick(null, 0, 0);
        press(AlertDialog.BUTTON_POSITIVE);
        // Waits for both the IKEv2 profile and CONNECTED, so the WireGuard check below runs after
        // the switch has finished.
        settle(() -> service.get().mService.getProfile() != null
                && YFApp.instance.vpnStateHolder.state == ConnectionState.CONNECTED);
        assertEquals(null, service.get().backend.getRunningConfig());

        // The same button now disconnects, and neither tunnel may keep its profile or config
        // afterward.
        main.get().findViewById(R.id.vpnBtnClick).performClick();
        settle(() -> YFApp.instance.vpnStateHolder.state == ConnectionState.DISCONNECTED);
        assertEquals(null, service.get().mService.getProfile());
        assertEquals(null, service.get().backend.getRunningConfig());
    }

    @Test
    public void whileConnectedEachChangeWaitsForTheReconnectPromptAndCancelChangesNothing() {
        SettingsActivity settings = openSettings();
        // Drains starts left over from opening the screens, so later checks see only starts caused
        // by this test.
        lastServiceAction();
        // The state is set directly instead of connecting, so only the prompts are exercised and
        // no tunnel is built.
        YFApp.instance.vpnStateHolder.state = ConnectionState.CONNECTED;
        PrefsStore prefs = new PrefsStore(app);

        settings.findViewById(R.id.protocolLayout).performClick();
        ((ListView) shadowOf(lastDialog()).getView()).performItemClick(null, 1, 1);
        // Cancelling each prompt must leave the stored value, the visible control and the service
        // untouched, as the checks below confirm.
        press(AlertDialog.BUTTON_NEGATIVE);
        flip(settings, R.id.bypassLocalTrafficSwitch);
        press(AlertDialog.BUTTON_NEGATIVE);
        flip(settings, R.id.splitTunnelingSwitch);
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(0, prefs.getProtocol());
        assertEquals(settings.getString(R.string.protocolNameIkeV2), text(settings, R.id.protocolView));
        assertFalse(((MaterialSwitch) settings.findViewById(R.id.bypassLocalTrafficSwitch)).isChecked());
        assertFalse(((MaterialSwitch) settings.findViewById(R.id.splitTunnelingSwitch)).isChecked());
        assertFalse(shown(settings, R.id.excludeIpLayout));
        assertFalse(prefs.prefs.getBoolean(AppConstants.BYPASS_LOCAL_TRAFFIC_KEY, false) || prefs.isSplitTunneling());
        assertEquals(null, lastServiceAction());

        settings.findViewById(R.id.protocolLayout).performClick();
        ((ListView) shadowOf(lastDialog()).getView()).performItemClick(null, 1, 1);
        // Confirming stores the choice and starts the service with action "F"; each later confirm
        // is checked for the same action.
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, prefs.getProtocol());
        assertEquals(settings.getString(R.string.protocolNameWireguard), text(settings, R.id.protocolView));
        assertEquals("F", lastServiceAction());
        flip(settings, R.id.bypassLocalTrafficSwitch);
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(prefs.prefs.getBoolean(AppConstants.BYPASS_LOCAL_TRAFFIC_KEY, false));
        assertEquals("F", lastServiceAction());
        flip(settings, R.id.splitTunnelingSwitch);
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(prefs.isSplitTunneling() && shown(settings, R.id.excludeAppsLayout));
        assertEquals("F", lastServiceAction());
        settings.findViewById(R.id.splitAppsInvertImg).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(prefs.isAllowedAppsMode());
        assertEquals("F", lastServiceAction());
    }

    @Test
    public void anAddedAddressIsListedCountedAndRemovable() {
        SettingsActivity settings = openSettings();
        // Split tunneling is turned on first so the excluded-IP row is shown and can be opened.
        flip(settings, R.id.splitTunnelingSwitch);
        SettingsExcludeIpsActivity ips = openExcludedIps(settings);
        assertEquals(null, addIp(ips, "10.1.2.3"));
        RecyclerView list = ips.findViewById(R.id.recyclerItems);
        settle(() -> list.getChildCount() == 1);
        assertEquals("10.1.2.3", ((TextView) list.getChildAt(0).findViewById(R.id.ipText)).getText().toString());
        // The header is the formatted string with the list size, here 1.
        assertEquals(ips.getString(R.string.settingsExcludedIPAddressesListHeader, 1), text(ips, R.id.listHeader));
        settle(() -> text(settings, R.id.excludedIps).equals("1"));

        // Removing the only row brings both the list and the Settings count back to 0.
        list.getChildAt(0).findViewById(R.id.removeIpBtn).performClick();
        settle(() -> list.getChildCount() == 0 && text(settings, R.id.excludedIps).equals("0"));
        // The same address is accepted again once removed, so the repeat check compares against
        // the current list only.
        assertEquals(null, addIp(ips, "10.1.2.3"));
        settle(() -> list.getChildCount() == 1);
    }

    @Test
    public void anInvalidOrRepeatedAddressShowsItsErrorAndComingBackWhileConnectedOffersTheReconnect() {
        SettingsActivity settings = openSettings();
        SettingsExcludeIpsActivity ips = openExcludedIps(settings);
        // A three-part address is rejected, and the field keeps the text for correction.
        assertEquals(ips.getString(R.string.inputIpAddressErrorInvalid), addIp(ips, "10.1.2"));
        assertEquals("10.1.2", ips.ipInputLayout.getEditText().getText().toString());
        assertEquals(null, addIp(ips, "10.1.2.3"));
        RecyclerView list = ips.findViewById(R.id.recyclerItems);
        settle(() -> list.getChildCount() == 1);
        // An address already in the list gets its own error rather than being added twice.
        assertEquals(ips.getString(R.string.excludeAlreadyExcluded), addIp(ips, "10.1.2.3"));
        assertEquals("10.1.2.3", ips.ipInputLayout.getEditText().getText().toString());

        // The state is CONNECTED before the result is delivered, so Settings treats the return as
        // a change made while connected.
        YFApp.instance.vpnStateHolder.state = ConnectionState.CONNECTED;
        ips.finish();
        lastServiceAction();
        // Robolectric does not hand a finished activity's result back by itself, so the result
        // code and intent are delivered to Settings here.
        shadowOf(settings).receiveResult(new Intent(settings, SettingsExcludeIpsActivity.class),
                shadowOf(ips).getResultCode(), shadowOf(ips).getResultIntent());
        assertEquals(settings.getString(R.string.settingsReconnectToApplySettingsDialogContent),
                shadowOf(lastDialog()).getMessage().toString());
        press(AlertDialog.BUTTON_POSITIVE);
        // Accepting the reconnect prompt starts the service with action "F".
        assertEquals("F", lastServiceAction());
    }

    @Test
    public void checkedAppsAreStoredCountedAndFollowTheAllowedTitle() {
        // A stored package that is not installed is not counted, as the Settings count of 0 below
        // shows.
        YFApp.instance.database.excludeAppDao().insert(new ExcludeApp("org.example.uninstalled"));
        SettingsActivity settings = openSettings();
        settle(() -> text(settings, R.id.excludedApps).equals("0"));
        flip(settings, R.id.splitTunnelingSwitch);
        settings.findViewById(R.id.splitAppsInvertImg).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        SettingsExcludeAppsActivity apps = openExcludedApps(settings);
        // In allowed-apps mode the toolbar title switches to the allowed-apps string.
        assertEquals(apps.getString(R.string.settingsAllowedApps), ((Toolbar) apps.findViewById(R.id.topAppBar)).getTitle());
        View row = ((RecyclerView) apps.findViewById(R.id.recyclerItems)).getChildAt(1);
        assertEquals("Mail", ((TextView) row.findViewById(R.id.appLabel)).getText().toString());

        row.performClick();
        settle(() -> text(settings, R.id.excludedApps).equals("1"));
        // Checking the row stores its package name in the excluded-app table.
        assertEquals("org.example.mail", YFApp.instance.database.excludeAppDao().getAll().get(0).pkg);
        View again = ((RecyclerView) openExcludedApps(settings).findViewById(R.id.recyclerItems)).getChildAt(1);
        // A reopened screen marks the stored package as checked.
        assertTrue(((CheckBox) again.findViewById(R.id.appCheckBox)).isChecked());
        again.performClick();
        // Unchecking removes the package again, and the count drops back to 0.
        settle(() -> text(settings, R.id.excludedApps).equals("0"));
    }
}
