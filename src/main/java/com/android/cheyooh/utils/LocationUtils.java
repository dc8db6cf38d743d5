package com.android.cheyooh.utils;

import android.content.Context;

import com.android.cheyooh.Models.UrlConfigInfo;
import com.android.cheyooh.service.ConfigUpdateAlarmReceiver;
import com.android.cheyooh.service.StartingPushAlarmReceiver;

/**
 * 定时任务：配置文件更新和开机后拉取推送消息的闹钟
 */
public class LocationUtils {

	/** 开机后隔多久拉取推送消息 */
	private static final long PUSH_DELAY = 60 * 1000L;

	/**
	 * 按配置文件中的下次更新时间设置更新闹钟；startPush 为 true 时还设置拉取推送消息的闹钟
	 */
	public static void setupAlarms(Context context, boolean startPush) {
		long next = UrlConfigInfo.getNextUpdateTime(context);
		if (next > 0) {
			ConfigUpdateAlarmReceiver.scheduleAlarm(context, next);
		}
		if (startPush) {
			StartingPushAlarmReceiver.scheduleAlarm(context, System.currentTimeMillis() + PUSH_DELAY);
		}
	}
}
