/*
 * Checks application start-up under Robolectric: notification channels, the periodic worker and
 * the registrations it leads to, broadcast-driven service starts, and applying a registration
 * reply. It also covers home-key handling, install-referrer analytics, the downloaded-update
 * prompt and SIM listing. A shadow notification manager refuses out-of-range channel importances,
 * so the app's fallback for the off channel is exercised. Static holders are cleared before each
 * test so values set by one test cannot leak into the next. Helper methods idle the main looper
 * for a chosen duration and drain recorded service starts.
 */
package com.normerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.SubscriptionManager;
import android.widget.Button;

import com.android.installreferrer.api.InstallReferrerClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.normerel.ui.MainActivity;
import com.normerel.vpn.AppService;
import com.yandex.metrica.impl.telephony.SimInfo;
import com.yandex.metrica.impl.telephony.SimSubscriptionHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

import java.time.Duration;
import java.util.List;
import java.util.Set;

import app.config.AppConstants;
import app.vpn.PrefsStore;
import app.vpn.TrafficMonitor;
import app.vpn.UpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import state.ConnectionState;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

/**
 * The nested shadow replaces Robolectric's default notification manager for every test in this
 * class.
 */
@Config(shadows = StartupTest.PlatformNotificationManager.class)
public class StartupTest extends AppTestBase {

    /** As Android's notification service: an importance outside NONE..MAX is refused. */
    @Implements(NotificationManager.class)
    public static class PlatformNotificationManager extends ShadowNotificationManager {
        @Implementation
        @Override
        protected void createNotificationChannel(NotificationChannel channel) {
            // The accepted range is IMPORTANCE_NONE (0) to IMPORTANCE_MAX (5). For example,
            // IMPORTANCE_UNSPECIFIED (-1000) falls below it and throws.
            if (channel.getImportance() < NotificationManager.IMPORTANCE_NONE
                    || channel.getImportance() > NotificationManager.IMPORTANCE_MAX) {
                throw new IllegalArgumentException("Invalid importance level");
            }
            super.createNotificationChannel(channel);
        }
    }

    @Before
    public void resetStandIns() {
        // These static values outlive a single test in the same JVM, so each is reset before every
        // test.
        AppUpdateManager.setAvailableUpdate(null);
        InstallReferrerClient.setInstallReferrer(null);
        AppUpdateManagerFactory.component = null;
        UpdateManager.instance = null;
    }

    private void idle(Duration duration) {
        // idleFor moves the looper clock forward and runs every task due by then; Duration.ZERO
        // runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Lets the worker's first run happen without delivering the service start it asks for. */
    private void dropWorkerStart() {
        idle(Duration.ZERO);
        // The loop body is empty because each getNextStartedService call removes one record; the
        // loop ends once none are left.
        while (shadowOf(app).getNextStartedService() != null) {
            continue;
        }
    }

    private SharedPreferences prefs() {
        // A new PrefsStore is opened on each call, so every read sees the current stored values.
        return new PrefsStore(app).prefs;
    }

    @Test
    public void appStartMakesChannelsSchedulesWorkAndFollowsTheScreen() {
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // Each channel's importance is read back through the system service, so only channels that
        // passed the range check exist.
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, nm.getNotificationChannel(AppConstants.CHANNEL_VPN_ON).getImportance());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, nm.getNotificationChannel(AppConstants.CHANNEL_CONNECTING).getImportance());
        // The unspecified importance is refused, so the off channel falls back to the minimum.
        assertEquals(NotificationManager.IMPORTANCE_MIN, nm.getNotificationChannel(AppConstants.CHANNEL_VPN_OFF).getImportance());
        PeriodicWorkRequest work = WorkManager.getInstance(app).getScheduled(AppConstants.WORK_NAME);
        assertEquals(YFWorker.class, work.workerClass);
        // The periodic work repeats every 15 minutes.
        assertEquals(Duration.ofMinutes(15).toMillis(), work.intervalMillis);

        // Traffic figures stop while the screen is off and go on when it is back on.
        YFApp yf = (YFApp) app;
        TrafficMonitor monitor = yf.trafficMonitor;
        // The monitor is started while CONNECTED, and idling two seconds lets its update runnable
        // post again.
        yf.vpnStateHolder.setState(ConnectionState.CONNECTED);
        monitor.start();
        idle(Duration.ofSeconds(2));
        assertTrue(monitor.handler.hasCallbacks(monitor.updateRunnable));
        // Screen broadcasts are delivered on the looper, so each one is followed by idling before
        // the callbacks are checked.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(Duration.ofSeconds(2));
        assertFalse(monitor.handler.hasCallbacks(monitor.updateRunnable));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle(Duration.ofSeconds(2));
        assertTrue(monitor.handler.hasCallbacks(monitor.updateRunnable));
    }

    @Test
    public void periodicWorkRegistersTheDeviceThenThePushToken() {
        idle(Duration.ZERO);
        // peek leaves the start queued, so it can still be delivered while settling below.
        Intent first = shadowOf(app).peekNextStartedService();
        assertEquals(AppService.class.getName(), first.getComponent().getClassName());
        assertEquals("A", first.getAction());
        // Without an account the worker's run leads to device registration.
        settle(() -> !prefs().getString(AppConstants.PREF_ACCOUNT_NAME, "").isEmpty());
        // The option flag is absent until the push-token registration reply is applied.
        assertFalse(prefs().contains(AppConstants.PREF_OPTION_FLAG));

        // Its next run registers the push token and applies the reply.
        // The throttle reads the wall clock, which the looper's time does not move.
        prefs().edit().putLong(AppConstants.PREF_LAST_REGISTER_TIME, System.currentTimeMillis() - Duration.ofMinutes(15).toMillis()).apply();
        // Fifteen minutes of looper time lets the periodic worker run a second time.
        idle(Duration.ofMinutes(15));
        settle(() -> prefs().contains(AppConstants.PREF_OPTION_FLAG) && prefs().contains(AppConstants.PREF_ACCOUNT_KEY));
        // The stored account key equals the push token the messaging library returns.
        assertEquals(FirebaseMessaging.getInstance(app).blockingGetToken(), prefs().getString(AppConstants.PREF_ACCOUNT_KEY, ""));
        assertFalse(prefs().getBoolean(AppConstants.PREF_OPTION_FLAG, true));
    }

    @Test
    public void bootAndPackageEventsStartTheService() {
        // Earlier starts are cleared so the next peek shows the boot broadcast's start.
        dropWorkerStart();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle(Duration.ZERO);
        Intent boot = shadowOf(app).peekNextStartedService();
        assertEquals(AppService.class.getName(), boot.getComponent().getClassName());
        // The boot start has no action, unlike the worker's "A" and the package-replaced "B".
        assertNull(boot.getAction());
        deliverServices();

        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        idle(Duration.ZERO);
        assertEquals("B", shadowOf(app).peekNextStartedService().getAction());
        // Delivering the package-replaced start leads to device registration and a stored account
        // name.
        settle(() -> !prefs().getString(AppConstants.PREF_ACCOUNT_NAME, "").isEmpty());
    }

    @Test
    public void registrationReplyIsAppliedUnlessItAsksToReregister() throws Exception {
        dropWorkerStart();
        AppService s = Robolectric.buildService(AppService.class).create().get();
        // A reply carrying a config and the flag stores both.
        AppService.applyServerConfig(s, new JSONObject().put(AppConstants.KEY_SERVER_CONFIG, "c2")
                .put(AppConstants.KEY_OPTION_FLAG, true).toString());
        // A reply without a config changes neither.
        AppService.applyServerConfig(s, new JSONObject().put(AppConstants.KEY_OPTION_FLAG, false).toString());
        // The config-less reply did not clear the flag, which is still true.
        assertEquals("c2", prefs().getString(AppConstants.PREF_SERVER_CONFIG, ""));
        assertTrue(prefs().getBoolean(AppConstants.PREF_OPTION_FLAG, false));

        // Re-register: a fresh retry budget and device registration, the rest of the reply unused.
        s.retryCount = 0;
        AppService.applyServerConfig(s, new JSONObject().put(AppConstants.KEY_REREGISTER, true)
                .put(AppConstants.KEY_SERVER_CONFIG, "c1").put(AppConstants.KEY_OPTION_FLAG, false).toString());
        assertEquals(6, s.retryCount);
        // Waits until a fresh registration has replaced "c2". The checks below show the reply's
        // own config "c1" and flag false were not stored.
        settle(() -> !prefs().getString(AppConstants.PREF_SERVER_CONFIG, "c2").equals("c2"));
        assertFalse(prefs().getString(AppConstants.PREF_ACCOUNT_NAME, "").isEmpty());
        assertFalse(prefs().getString(AppConstants.PREF_SERVER_CONFIG, "").equals("c1"));
        assertTrue(prefs().getBoolean(AppConstants.PREF_OPTION_FLAG, false));
    }

    @Test
    public void homeKeyFinishesTheMainScreenOnlyWhileResumed() {
        MainActivity activity = startMain();
        Intent recents = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps");
        Intent home = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey");
        // A close-dialogs broadcast with reason "recentapps" does not finish the screen.
        app.sendBroadcast(recents);
        idle(Duration.ZERO);
        assertFalse(activity.isFinishing());
        main.pause();
        // While paused, no receiver matches the home-key intent, so the broadcast could not reach
        // the screen.
        assertFalse(shadowOf(app).hasReceiverForIntent(home));
        main.resume();
        app.sendBroadcast(home);
        idle(Duration.ZERO);
        // Once resumed, the "homekey" reason finishes the screen.
        assertTrue(activity.isFinishing());
    }

    private List<FirebaseAnalytics.Event> events() {
        // The analytics instance records every logged event in this list, in order.
        return FirebaseAnalytics.getInstance(app).events;
    }

    @Test
    public void firstStartWithoutPlayStoreStoresAnEmptyReferrer() {
        MainActivity activity = startMain();
        idle(Duration.ZERO);
        // An empty string is stored, not null, so the referrer counts as fetched.
        assertEquals("", activity.settings.prefs.getString(AppConstants.PREF_INSTALL_REFERRER, null));
        assertEquals(1, events().size());
        assertEquals(AppConstants.INSTALL_REFERRER_EVENT, events().get(0).name);
        assertTrue(events().get(0).params.isEmpty());

        // A later start with an account does not ask again.
        activity.settings.prefs.edit().putString(AppConstants.PREF_ACCOUNT_NAME, "user")
                .putString(AppConstants.PREF_ACCOUNT_SECRET, "secret").apply();
        // With an account stored, a second main screen logs no further referrer event, so the
        // count stays at 1.
        Robolectric.buildActivity(MainActivity.class).setup();
        idle(Duration.ZERO);
        assertEquals(1, events().size());
    }

    @Test
    public void referrerPairsBecomeTheEventParameters() {
        // In this referrer, "flag" has no '=' and "empty=" has an empty value, so neither becomes
        // a parameter. "k=1=2" keeps the text between the first and second '=', giving k = "1".
        String referrer = "utm_source=ads&utm_medium=cpc&flag&empty=&k=1=2";
        InstallReferrerClient.setInstallReferrer(referrer);
        MainActivity activity = startMain();
        idle(Duration.ZERO);
        assertEquals(referrer, activity.settings.prefs.getString(AppConstants.PREF_INSTALL_REFERRER, null));
        Bundle params = events().get(0).params;
        assertEquals(Set.of("utm_source", "utm_medium", "k"), params.keySet());
        assertEquals("ads", params.getString("utm_source"));
        assertEquals("1", params.getString("k"));
    }

    @Test
    public void downloadedUpdateOffersARestartThatCompletesIt() {
        // A downloaded update is made available before the main screen starts, so start-up shows
        // the restart prompt.
        AppUpdateManager.setAvailableUpdate(new AppUpdateInfo(AppUpdateInfo.UPDATE_AVAILABLE, true));
        MainActivity activity = startMain();
        idle(Duration.ZERO);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.update_downloaded), shadowOf(prompt).getMessage().toString());
        AppUpdateManager client = UpdateManager.getInstance().appUpdateManager;
        assertFalse(client.updateCompleted);
        ((Button) shadowOf(prompt).getView()).performClick();
        assertTrue(client.updateCompleted);
    }

    @Test
    public void activeSimsComeFromTheSubscriptionService() {
        // With no subscriptions set, the list is empty.
        assertTrue(SimSubscriptionHelper.getActiveSubscriptions(app).isEmpty());
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfoList(List.of(
                SubscriptionInfoBuilder.newBuilder().setId(1).setMcc("250").setMnc("01").setDataRoaming(1)
                        .setCarrierName("One").buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(2).setMcc("310").setMnc("260").setDataRoaming(0)
                        .buildSubscriptionInfo()));
        List<SimInfo> sims = SimSubscriptionHelper.getActiveSubscriptions(app);
        assertEquals(2, sims.size());
        // Codes are parsed as integers, so MNC "01" becomes 1, and a data roaming value of 1 reads
        // as roaming.
        assertEquals(Integer.valueOf(250), sims.get(0).getMcc());
        assertEquals(Integer.valueOf(1), sims.get(0).getMnc());
        assertTrue(sims.get(0).isRoaming());
        assertEquals("One", sims.get(0).getCarrier());
        // The second SIM has no carrier name set; only its MNC 260 and roaming off are checked.
        assertEquals(Integer.valueOf(260), sims.get(1).getMnc());
        assertFalse(sims.get(1).isRoaming());
    }
}
