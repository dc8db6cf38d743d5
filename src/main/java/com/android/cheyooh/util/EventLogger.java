package com.android.cheyooh.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 旧版页面的统计事件，交给友盟统计
 */
public class EventLogger {

	public static void logEvent(Context context, String event) {
		MobclickAgent.onEvent(context, event);
	}
}
