/*
 * Builds the process-wide objects in onCreate: the Room database, three notification channels, the
 * shared connection state holder, the traffic monitor, a periodic worker, a log writer and a
 * screen on/off receiver. Other components reach these through the static instance. That field is
 * set first, so code that runs later in startup can already use it. Failures while scheduling work
 * or starting the log writer are caught and ignored, so startup always carries on past them.
 */
package com.normerel;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.room.MultiInstanceInvalidationService;
import androidx.work.Configuration;

import com.normerel.data.db.AppDB;

import app.config.AppConstants;
import app.vpn.PrefsStore;
import app.vpn.TrafficMonitor;
import app.vpn.VpnNotifier;
import androidx.room.Room;
import logging.LogWriter;
import androidx.core.app.NotificationManagerCompat;
import receiver.ScreenReceiver;
import androidx.room.RoomDatabase;
import state.StateStore;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkContinuation;
import androidx.work.WorkManager;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.strongswan.android.logic.StrongSwanApplication;

public class YFApp extends Application {
	/**
	 * Assigned at the start of onCreate; the tile service reads it while it is being constructed,
	 * so it has to be set before any such component is created.
	 */
	public static YFApp instance;
	/**
	 * Created after the channels and the state holder, and kept here for other components to read.
	 */
	public TrafficMonitor trafficMonitor;
	public StateStore vpnStateHolder;
	public AppDB database;

	@Override
	public final void onCreate() {
		super.onCreate();
		instance = this;

		// The database file is named "database" and opened through the application context, so all
		// components share one AppDB.
		RoomDatabase.Builder dbBuilder = Room.databaseBuilder(this, AppDB.class, "database");
		// Multi-instance invalidation only applies to a named (file-backed) database
		dbBuilder.multiInstanceInvalidationIntent = dbBuilder.name != null
				? new Intent(dbBuilder.context, MultiInstanceInvalidationService.class) : null;
		database = (AppDB) dbBuilder.build();
		NotificationManagerCompat notificationHelper = new NotificationManagerCompat(this);
		// The instance is built and dropped at once; whatever this line does, it does in the
		// constructor.
		new PrefsStore(this);
		// Each channel is registered through the platform NotificationManager held by the compat
		// helper, under an id from AppConstants.
		NotificationChannel channel = VpnNotifier.createChannel(AppConstants.CHANNEL_VPN_ON, NotificationManager.IMPORTANCE_DEFAULT, getString(R.string.vpn_is_on));
		notificationHelper.manager.createNotificationChannel(channel);
		channel = VpnNotifier.createChannel(AppConstants.CHANNEL_CONNECTING, NotificationManager.IMPORTANCE_HIGH, getString(R.string.vpn_connecting));
		notificationHelper.manager.createNotificationChannel(channel);
		// An unspecified importance may be rejected; fall back to the minimum one
		try {
			channel = VpnNotifier.createChannel(AppConstants.CHANNEL_VPN_OFF, NotificationManager.IMPORTANCE_UNSPECIFIED, getString(R.string.vpn_is_off));
			notificationHelper.manager.createNotificationChannel(channel);
		} catch (Exception e) {
			channel = VpnNotifier.createChannel(AppConstants.CHANNEL_VPN_OFF, NotificationManager.IMPORTANCE_MIN, getString(R.string.vpn_is_off));
			notificationHelper.manager.createNotificationChannel(channel);
		}

		vpnStateHolder = new StateStore();
		trafficMonitor = new TrafficMonitor(this);

		// Fifteen minutes is the shortest repeat interval WorkManager allows for periodic work.
		PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(YFWorker.class, 15, TimeUnit.MINUTES).build();

		WorkManager workManager = null;
		try {
			// getInstance throws when WorkManager has not been initialized, so a second attempt
			// initializes it with a default configuration and then asks again.
			workManager = WorkManager.getInstance(this);
		} catch (Throwable e) {
		}
		if (workManager == null) {
			try {
				Configuration.Builder builder = new Configuration.Builder();
				WorkManager.initialize(this, new Configuration(builder));
				workManager = WorkManager.getInstance(this);
			} catch (Throwable e) {
			}
		}

		// If neither attempt produced a scheduler, nothing is enqueued and startup goes on.
		if (workManager != null) {
			// The single request is enqueued under the name in AppConstants.WORK_NAME, with the
			// policy code passed as given.
			new WorkContinuation(workManager, AppConstants.WORK_NAME, 2, Collections.singletonList(request)).enqueue();
		}

		try {
			// A failure to start the log writer is caught and ignored.
			new LogWriter().start(this);
		} catch (Exception e) {
		}

		// The application context is passed instead of this activity-independent instance so the
		// strongSwan code keeps a context that lives as long as the process.
		StrongSwanApplication.setContext(getApplicationContext());

		// Screen on and off broadcasts reach only receivers registered at runtime. Registering on
		// the Application keeps the receiver for the life of the process.
		ScreenReceiver receiver = new ScreenReceiver(this);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		this.registerReceiver(receiver, filter);
	}
}
