/*
 * Schedules a one-shot alarm that wakes the device and broadcasts the config-update action at a
 * given wall-clock time. When that broadcast arrives, it runs ConfigUpdateTask on a new thread and
 * hands it a ConfigUpdater built from the same context.
 */
package com.android.cheyooh.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;


public class ConfigUpdateAlarmReceiver extends BroadcastReceiver {
	static final String TAG = ConfigUpdateAlarmReceiver.class
			.getSimpleName();
	private Handler handler;
	
	public static void scheduleAlarm(Context context, long eta) {
		Intent intent = new Intent("com.android.cheyooh.vb.action.UPDATE_CONFIG_FILE");
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so a later call
		// replaces any alarm still pending instead of adding a second one.
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		// eta is in epoch milliseconds because RTC_WAKEUP uses wall-clock time.
		am.set(AlarmManager.RTC_WAKEUP, eta, pi);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}
		if ("com.android.cheyooh.vb.action.UPDATE_CONFIG_FILE"
				.equalsIgnoreCase(intent.getAction())) {
			handler = new ConfigUpdater(context);
			// onReceive runs on the main thread, so the task runs on its own thread.
			new Thread(new ConfigUpdateTask(context, handler)).start();
		}
	}
}
