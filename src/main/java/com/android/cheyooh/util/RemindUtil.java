package com.android.cheyooh.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.analytics.MobclickAgent;

/**
 * 长时间未使用提醒的记录：上次进入时间、是否查询过违章，以及提醒的统计事件
 */
public class RemindUtil {

	private static final String TAG = "RemindUtil";
	private static final String PREF_NAME = "remind";
	private static final String KEY_LAST_ENTER = "last_enter_time";
	private static final String KEY_QUERY_WZ_SUCCESS = "query_wz_success";

	private static final String EVENT_SHOW = "remind_show";
	private static final String EVENT_CLICK_OR_REMOVE = "remind_click_or_remove";

	private static SharedPreferences getPref(Context c) {
		return c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static void saveLastEnterTime(Context c) {
		getPref(c).edit().putLong(KEY_LAST_ENTER, System.currentTimeMillis()).commit();
	}

	/** 上次进入时间，从未记录时为-1 */
	public static long getLastEnterTime(Context c) {
		return getPref(c).getLong(KEY_LAST_ENTER, -1);
	}

	/** 记录违章查询成功过 */
	public static void setQueryWZSuccess(Context c) {
		getPref(c).edit().putBoolean(KEY_QUERY_WZ_SUCCESS, true).commit();
	}

	public static boolean isQueryWZSuccess(Context c) {
		return getPref(c).getBoolean(KEY_QUERY_WZ_SUCCESS, false);
	}

	/** 提醒已显示 */
	public static void sendShowEvent(Context c) {
		log("show remind");
		MobclickAgent.onEvent(c, EVENT_SHOW);
	}

	/** 提醒被点击或清除 */
	public static void sendClickOrRemoveEvent(Context c) {
		log("remind clicked or removed");
		MobclickAgent.onEvent(c, EVENT_CLICK_OR_REMOVE);
	}

	public static void log(String msg) {
		LogUtil.d(TAG, msg);
	}
}
