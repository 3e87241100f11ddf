/*
 * On any broadcast, starts AppService in the foreground with action "B" and ignores the incoming
 * intent. Any exception from starting the service is caught, so the receiver itself never throws.
 */
package com.normerel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.normerel.vpn.AppService;

import androidx.core.content.ContextCompat;

public class YFEventsReceiver extends BroadcastReceiver {
	@Override
	public final void onReceive(Context context, Intent intent) {
		try {
			Intent i = new Intent(context, AppService.class);
			i.setAction("B");
			ContextCompat.ServiceStarter.startForegroundService(context, i);
		} catch (Exception e) {
		}
	}
}
