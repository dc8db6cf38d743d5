package com.android.cheyooh.service;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;

import com.android.cheyooh.util.LogUtil;
import com.android.cheyooh.util.NetTools;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.List;
import java.util.Random;

public class CheyoohService extends Service{
	private static final String TAG = CheyoohService.class.getSimpleName();
	private static final String UMENG_EVNET_LOG = "falseActive";
	// 友盟统计，安装留存备用，记录发送时间（小时）
	private static final String SEND_TIME = "send_time";
	private static final String SEND_INFO = "event_info";

	private static final String ACTION_EVENT = "action.event";
	private static final String ACTION_ONE_HOUR_EVENT = "action.one.hour.event";

	private static final int ONE_HOUR = 1000 * 60 * 60;

	private static final int MAX_SERVICE_INQUERY_NUM = 256;

	private static Handler sHandler = new Handler();
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			String action = intent.getAction();
			if (ACTION_ONE_HOUR_EVENT.equals(action)) {
				handleOneHourEvent(this);
			} else if (ACTION_EVENT.equals(action)) {
				event(this);
			}
		}
		// START_STICKY lets the system recreate the service after it is killed; the intent is then
		// null and nothing is sent.
		return START_STICKY;
	}

	private void handleOneHourEvent(Context c) {
		// The send hour is picked once and stored, so each install keeps one fixed hour of the
		// day.
		int sendHour = readSendTime();
		if (sendHour == -1) {
			// 初始化发送时间sendHour
			Random r = new Random();
			// 此时sendHour为8:00-24:00之间
			sendHour = 8 + r.nextInt(17);
			writeSendTime(sendHour);
		}
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		LogUtil.i(TAG, "handleOneHourEvent  sendHour\uff1a " + sendHour + " hour :" + hour);
		// 当前小时数与sendHour相等时，触发UM
		if (hour == sendHour) {
			event(c);
		}
	}

	private void event(Context c) {
		// 友盟统计，安装留存：开始统计页面并上报事件，5s后结束统计页面。
		MobclickAgent.onResume(this);
		MobclickAgent.onEvent(c, UMENG_EVNET_LOG, NetTools.getIMEI(c));
		// The pause is posted on a static Handler created on the thread that loads the class; it
		// runs 5 s later even if the service has stopped.
		sHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				MobclickAgent.onPause(CheyoohService.this);
			}
		}, 5 * 1000);
	}

	private int readSendTime() {
		SharedPreferences sp = getSharedPreferences(SEND_INFO,
				Context.MODE_PRIVATE);
		return sp.getInt(SEND_TIME, -1);
	}

	public void writeSendTime(int hours) {
		SharedPreferences sp = getSharedPreferences(SEND_INFO,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor e = sp.edit();
		e.putInt(SEND_TIME, hours);
		e.commit();
	}

	/**
	 * Schedules the hourly event alarm for this service.
	 * 
	 * @param context
	 * @param delayTime
	 */
	public static void startWorkingService(Context context, long delayTime) {
		LogUtil.i(TAG, "startWorkingService");
		AlarmManager am = (AlarmManager) context.getSystemService(ALARM_SERVICE);
		Intent intent = new Intent(context, CheyoohService.class);
		intent.setAction(ACTION_ONE_HOUR_EVENT);
		// Request code 1 and FLAG_UPDATE_CURRENT reuse one PendingIntent, so each call replaces
		// the earlier alarm instead of adding another.
		PendingIntent pi = PendingIntent.getService(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		// Elapsed-realtime alarms are lost on reboot and must be set again, for example from
		// NetworkReceiver.
		am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				SystemClock.elapsedRealtime() + delayTime, ONE_HOUR, pi);
	}

	public static void sendEvent(Context context) {
		LogUtil.i(TAG, "sendEvent");
		Intent intent = new Intent(context, CheyoohService.class);
		// This uses the hourly action, so it sends only during the stored send hour.
		intent.setAction(ACTION_ONE_HOUR_EVENT);
		context.startService(intent);
	}

	/** 判断服务是否运行 **/
	public static boolean isServiceRunning(Context context) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> lists = activityManager
				.getRunningServices(MAX_SERVICE_INQUERY_NUM);
		if (lists.size() == 0) {
			return false;
		}
		for (int i = 0; i < lists.size(); i++) {
			if (lists.get(i).service.getClassName().equals(
					CheyoohService.class.getName())) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}
	
}
