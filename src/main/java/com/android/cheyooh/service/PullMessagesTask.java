package com.android.cheyooh.service;

import android.content.Context;
import android.os.AsyncTask;

import cn.jpush.android.api.JPushInterface;

import com.android.cheyooh.push.PushReceiver;
import com.android.cheyooh.util.LogUtil;

import java.util.Arrays;

/**
 * 让推送服务重新接收消息（开启了消息推送时）：推送已停止则恢复，否则初始化
 */
public class PullMessagesTask extends AsyncTask<Void, Void, Void> {
	private static final String TAG = "PullMessagesTask";
	private Context mContext;
	private int[] mTypes;

	public PullMessagesTask(Context context, int... types) {
		mContext = context.getApplicationContext();
		mTypes = types;
	}

	@Override
	protected Void doInBackground(Void... params) {
		if (!PushReceiver.getPushEnable(mContext)) {
			LogUtil.d(TAG, "push disabled, types " + Arrays.toString(mTypes));
			return null;
		}
		LogUtil.d(TAG, "pull messages, types " + Arrays.toString(mTypes));
		if (JPushInterface.isPushStopped(mContext)) {
			JPushInterface.resumePush(mContext);
		} else {
			JPushInterface.init(mContext);
		}
		return null;
	}
}
