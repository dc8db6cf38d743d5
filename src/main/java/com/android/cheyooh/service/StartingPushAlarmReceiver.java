/*
 * Uses the same alarm pattern for the startup-push action. On receipt it holds a partial wake lock
 * and asks PullMsgService to pull everything.
 */
package com.android.cheyooh.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;


public class StartingPushAlarmReceiver extends BroadcastReceiver {
	private static final String TAG = StartingPushAlarmReceiver.class.getSimpleName();
	private android.os.PowerManager.WakeLock wakeLock;


	public static void scheduleAlarm(Context context, long eta) {
		Intent intent = new Intent("com.android.cheyooh.vb.action.STARTING_UP_PUSH");
		// Request code 0 with FLAG_UPDATE_CURRENT makes a new schedule replace an earlier pending
		// alarm.
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, eta, pi);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}
		if ("com.android.cheyooh.vb.action.STARTING_UP_PUSH".equalsIgnoreCase(intent.getAction())) {
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			// PARTIAL_WAKE_LOCK keeps the CPU running with the screen off while the service
			// starts.
			wakeLock = pm.newWakeLock(PowerManager.ON_AFTER_RELEASE | PowerManager.PARTIAL_WAKE_LOCK, TAG);
			// Without reference counting, one release frees the lock however many times it was
			// acquired.
			wakeLock.setReferenceCounted(false);
			// The 120000 ms timeout releases the lock on its own after two minutes.
			wakeLock.acquire(120000L);
			PullMsgService.startPullAll(context);
		}

	}

}
