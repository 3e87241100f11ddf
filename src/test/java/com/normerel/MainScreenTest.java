/*
 * Exercises the main screen's startup paths against the local test server: reuse of the stored
 * account, error dialogs with their retry button, the update notice, the policy dialog, the
 * drawer, auto-connect and server-list parsing. Dialog checks read the last dialog recorded by
 * ShadowDialog and compare its message, while started services are drained from the application
 * shadow's queue. Tests that need a second launch destroy the first activity through the shared
 * main controller before calling startMain, and change preferences or stop the server in between
 * to pick the branch the next start takes.
 */
package com.normerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.ViewGroup;

import com.google.android.material.navigation.NavigationView;
import com.normerel.ui.LogActivity;
import com.normerel.ui.MainActivity;
import com.normerel.ui.SettingsActivity;
import com.normerel.vpn.AppService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.config.AppConstants;
import entity.Server;

public class MainScreenTest extends AppTestBase {

    /**
     * Gives the most recently shown dialog, or null when none has been recorded since the last
     * ShadowDialog.reset().
     */
    private static Dialog lastDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        return dialogs.isEmpty() ? null : dialogs.get(dialogs.size() - 1);
    }

    /**
     * True only while the latest dialog is still showing and its message equals text; the cast
     * assumes that dialog is an AlertDialog.
     */
    private static boolean dialogSays(String text) {
        Dialog dialog = lastDialog();
        return dialog != null && dialog.isShowing() && text.contentEquals(shadowOf((AlertDialog) dialog).getMessage());
    }

    @Test
    public void laterStartShowsTheChosenServerWithoutRegisteringAgain() {
        MainActivity first = startSettled();
        String account = first.settings.getAccountName();
        String shown = text(first, R.id.countryTxtView);
        // Destroying the first activity lets the next startMain build a fresh one that can only
        // read what the first run stored.
        main.pause().stop().destroy();

        MainActivity again = startMain();
        settle(() -> text(again, R.id.countryTxtView).length() > 0);
        // The same country text and account name show that the second start reused the stored
        // choice and account rather than registering again.
        assertEquals(shown, text(again, R.id.countryTxtView));
        assertEquals(account, again.settings.getAccountName());
    }

    @Test
    public void listErrorAfterTheRetryBudgetAndRetryLoadsIt() throws Exception {
        MainActivity first = startSettled();
        main.pause().stop().destroy();
        // Blanking the stored config JSON and stopping the server forces the next start to fetch
        // the list and fail.
        first.settings.prefs.edit().putString(AppConstants.PREF_CONFIG_JSON, "").commit();
        server.stop();

        MainActivity activity = startMain();
        String error = activity.getString(R.string.serverError);
        settle(() -> dialogSays(error));
        // The error dialog appears only after the retry budget is spent, so retriesLeft is 0 by
        // then.
        assertEquals(0, activity.retriesLeft);

        // The server must be running again before the dialog's retry button is clicked, or the
        // reload would fail once more.
        server.start();
        ((AlertDialog) lastDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(() -> !activity.settings.getConfigJson().isEmpty());
    }

    @Test
    public void registrationThatKeepsFailingShowsItsDialogAndRetryRegisters() throws Exception {
        // With the server down from the very first start, registration fails and no account name
        // gets stored.
        server.stop();
        MainActivity activity = startMain();
        String error = activity.getString(R.string.serverError);
        settle(() -> dialogSays(error));
        assertTrue(activity.settings.getAccountName().isEmpty());

        // Retry after the server is back both registers, giving a non-empty account name, and
        // loads the config.
        server.start();
        ((AlertDialog) lastDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(() -> !activity.settings.getConfigJson().isEmpty());
        assertFalse(activity.settings.getAccountName().isEmpty());
    }

    @Test
    public void updateNoticeShowsOnlyWhenAnnouncedAndOpensTheStore() throws Exception {
        MainActivity plain = startSettled();
        // Without an announced update, no notice dialog may appear.
        assertFalse(dialogSays("Please update"));
        main.pause().stop().destroy();

        // The server announces an update; the title and message here are the ones the dialog must
        // show.
        server.setUpdate("New version", "Please update", true);
        MainActivity activity = startMain();
        settle(() -> dialogSays("Please update"));
        AlertDialog dialog = (AlertDialog) lastDialog();
        assertEquals("New version", shadowOf(dialog).getTitle().toString());
        // The positive button starts an activity aimed at STORE_PACKAGE whose data ends with this
        // app's package name.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppConstants.STORE_PACKAGE, store.getPackage());
        assertTrue(store.getDataString().endsWith(activity.getPackageName()));
    }

    @Test
    public void policyIsShownUntilAgreedAndBackLeaves() {
        // A start without the accepted flag shows the policy dialog, and its agree button stores
        // PREF_POLICY_ACCEPTED.
        MainActivity activity = startMain();
        Dialog policy = lastDialog();
        assertTrue(policy.isShowing());
        policy.findViewById(R.id.agreeButton).performClick();
        assertFalse(policy.isShowing());
        assertTrue(activity.settings.prefs.getBoolean(AppConstants.PREF_POLICY_ACCEPTED, false));
        main.pause().stop().destroy();

        // Resetting the recorded dialogs lets a null lastDialog prove that the second start showed
        // no policy.
        ShadowDialog.reset();
        startMain();
        assertNull(lastDialog());

        // Clearing the flag brings the dialog back; cancelling it instead of agreeing finishes the
        // activity.
        activity.settings.prefs.edit().putBoolean(AppConstants.PREF_POLICY_ACCEPTED, false).commit();
        MainActivity declined = startMain();
        lastDialog().cancel();
        idle();
        assertTrue(declined.isFinishing());
    }

    @Test
    public void drawerOpensScreensClosesAndCopiesTheDeviceId() {
        MainActivity activity = startMain();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        activity.findViewById(R.id.menu).performClick();
        assertTrue(activity.drawerLayout.isDrawerOpen(nav));

        ViewGroup rows = (ViewGroup) nav.presenter.menuView;
        // Row 0 opens Settings and row 1 opens Logs; picking a row also closes the drawer, so the
        // menu button opens it again before the second row.
        rows.getChildAt(0).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(activity.drawerLayout.isDrawerOpen(nav));
        activity.findViewById(R.id.menu).performClick();
        rows.getChildAt(1).performClick();
        assertEquals(LogActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.menu).performClick();
        activity.findViewById(R.id.navCloseView).performClick();
        assertFalse(activity.drawerLayout.isDrawerOpen(nav));
        // Back with the drawer open only closes the drawer and leaves the activity running.
        activity.drawerLayout.openDrawer(Gravity.START);
        activity.onBackPressed();
        assertFalse(activity.drawerLayout.isDrawerOpen(nav));
        assertFalse(activity.isFinishing());

        // A long press on the version line copies the device id to the clipboard.
        activity.findViewById(R.id.appVersionView).performLongClick();
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals(activity.settings.getOrCreateDeviceId(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void autoConnectRunsOnStartButNotFromRecentsAndTheExtraConnects() {
        MainActivity first = startSettled();
        main.pause().stop().destroy();
        first.settings.prefs.edit().putBoolean(AppConstants.PREF_AUTO_CONNECT, true).commit();
        // Drains the services queued by earlier starts so that startedConnect sees only the starts
        // made from here on.
        while (shadowOf(app).getNextStartedService() != null) {
        }

        // A launch from the recents list neither auto-connects nor finishes, even with
        // auto-connect on.
        Intent recents = new Intent(app, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        MainActivity fromRecents = Robolectric.buildActivity(MainActivity.class, recents).setup().get();
        assertFalse(fromRecents.isFinishing());
        assertFalse(startedConnect());

        // A plain start with auto-connect on starts the "C" action and finishes the activity.
        MainActivity auto = startMain();
        assertTrue(auto.isFinishing());
        assertTrue(startedConnect());

        first.settings.prefs.edit().putBoolean(AppConstants.PREF_AUTO_CONNECT, false).commit();
        // With auto-connect off, the EXTRA_CONNECT extra still connects, and this activity stays
        // open.
        Intent extra = new Intent(app, MainActivity.class).putExtra(AppConstants.EXTRA_CONNECT, true);
        MainActivity withExtra = Robolectric.buildActivity(MainActivity.class, extra).setup().get();
        assertFalse(withExtra.isFinishing());
        assertTrue(startedConnect());
    }

    /**
     * Empties the whole started-service queue and is true if any entry was AppService with action
     * "C"; because it drains, each call sees only the starts made since the previous call.
     */
    private boolean startedConnect() {
        boolean connect = false;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            connect |= AppService.class.getName().equals(intent.getComponent().getClassName()) && "C".equals(intent.getAction());
        }
        return connect;
    }

    @Test
    public void parseServersKeepsWhatReadsWellAndMarksRestrictedAndDefault() {
        MainActivity activity = startMain();
        // Input that is not JSON gives an empty list.
        assertTrue(MainActivity.parseServers(activity, "not json").isEmpty());

        // The object is left open so that each use below appends its own extra fields and the
        // closing brace.
        String one = "{\"id\":\"a\",\"name\":\"A\",\"country\":\"C\",\"country_code\":\"us\",\"location\":\"L\",\"ping\":5";
        // Five entries: a is the default, b is restricted, c is restricted but allowed, d has only
        // an id, and e is plain.
        String json = "{\"data\":{\"servers\":["
                + one + ",\"default\":true},"
                + one.replace("\"a\"", "\"b\"") + ",\"restricted\":true},"
                + one.replace("\"a\"", "\"c\"") + ",\"restricted\":true,\"allowed\":true},"
                + "{\"id\":\"d\"}," + one.replace("\"a\"", "\"e\"") + "}]}}";
        List<Server> servers = MainActivity.parseServers(activity, json);
        // Three servers come back, with flags matching a, b and c in that order.
        assertEquals(3, servers.size());
        // The default entry is both free and nearly; restricted alone is not free; restricted plus
        // allowed is free.
        assertTrue(servers.get(0).free && servers.get(0).nearly);
        assertFalse(servers.get(1).free);
        assertTrue(servers.get(2).free);
        // The default entry's id is stored in PREF_DEFAULT_SERVER, and a host is filled in
        // although the JSON has no host field.
        assertEquals("a", activity.settings.prefs.getString(AppConstants.PREF_DEFAULT_SERVER, ""));
        assertNotNull(servers.get(0).host);
    }
}
