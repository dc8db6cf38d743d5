package com.android.cheyooh.service;

import android.content.Context;
import android.os.AsyncTask;

import com.android.cheyooh.network.engine.UserTagNetEngine;
import com.android.cheyooh.network.task.NetTask;

/**
 * 拉取服务器下发的推送tags（user_tags），tags有变化时解析结果会重新提交给推送服务
 */
public class PullAllTask extends AsyncTask<Void, Void, Void> {
	private Context mContext;

	public PullAllTask(Context context) {
		mContext = context.getApplicationContext();
	}

	@Override
	protected Void doInBackground(Void... params) {
		new NetTask(mContext, new UserTagNetEngine(mContext), 0).run();
		return null;
	}
}
