package com.android.cheyooh.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.cheyooh.Models.UrlConfigInfo;
import com.android.cheyooh.util.LogUtil;

/**
 * 配置文件更新成功后，按配置中的下次更新时间设置闹钟
 */
public class ConfigUpdater extends Handler {
	private static final String TAG = ConfigUpdater.class.getSimpleName();
	public static final int MSG_UPDATE_FAILED = 0;
	public static final int MSG_UPDATE_OK = 1;

	private Context mContext;

	public ConfigUpdater(Context context) {
		mContext = context.getApplicationContext();
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != MSG_UPDATE_OK) {
			LogUtil.w(TAG, "update config failed");
			return;
		}
		long next = UrlConfigInfo.getNextUpdateTime(mContext);
		if (next > 0) {
			ConfigUpdateAlarmReceiver.scheduleAlarm(mContext, next);
		}
	}
}
