package com.normerel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.normerel.ui.MainActivity;
import com.normerel.vpn.AppService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowVpnService;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import app.vpn.ClientConfig;
import app.vpn.UpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import org.greenrobot.eventbus.EventBus;

/**
 * Runs the app as Android would: YFApp, then MainActivity, with the API stand-in server on this
 * machine. The host's part is done here: started services are delivered, the main looper is
 * idled and the HTTP threads are waited for.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ApiServer server;
    protected Application app;
    protected ActivityController<MainActivity> main;
    protected ServiceController<AppService> service;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer();
        server.start();
        app = RuntimeEnvironment.getApplication();
        ShadowVpnService.setPrepareResult(null);
        setOnline(true);
    }

    /** The device's network: online has the internet capability. */
    protected void setOnline(boolean online) {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        if (online) {
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        }
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        // Robolectric gives each test a fresh main looper but keeps library statics in the sandbox:
        // drop EventBus's default instance (its main-thread poster belongs to the old looper), the
        // pooled HTTP connections to the stopped server and the shared update manager.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        ClientConfig.client.connectionPool().evictAll();
        UpdateManager.instance = null;
        AppUpdateManagerFactory.component = null;
    }

    protected MainActivity startMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        return main.get();
    }

    /** Delivers every service start the app asked for, in order. */
    protected void deliverServices() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (!AppService.class.getName().equals(intent.getComponent().getClassName())) {
                continue;
            }
            if (service == null) {
                service = Robolectric.buildService(AppService.class, intent).create();
            }
            service.withIntent(intent).startCommand(0, 1);
        }
    }

    /** Lets time pass in steps of 250 ms until the condition holds, or fails after 50 s. */
    protected void settle(BooleanSupplier done) {
        for (int i = 0; i < 200; i++) {
            deliverServices();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("the app did not settle", done.getAsBoolean());
    }

    /** Runs what is due on the main looper now (dialog button and cancel messages go through it). */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app and waits until the main screen shows a server. */
    protected MainActivity startSettled() {
        MainActivity activity = startMain();
        settle(() -> text(activity, R.id.countryView).length() > 0 && !activity.settings.getConfigJson().isEmpty());
        return activity;
    }

    protected static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static boolean shown(android.app.Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
