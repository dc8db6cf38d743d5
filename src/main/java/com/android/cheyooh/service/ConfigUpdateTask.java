package com.android.cheyooh.service;

import android.content.Context;
import android.os.Handler;

import com.android.cheyooh.network.engine.UrlConfigNetEngine;

/**
 * 下载url配置文件，结果通过handler返回（what: 1成功，0失败）
 */
public class ConfigUpdateTask implements Runnable {
	private Context mContext;
	private Handler mHandler;

	public ConfigUpdateTask(Context context, Handler handler) {
		mContext = context;
		mHandler = handler;
	}

	@Override
	public void run() {
		boolean ok = new UrlConfigNetEngine().getNetData(mContext);
		mHandler.sendEmptyMessage(ok ? ConfigUpdater.MSG_UPDATE_OK : ConfigUpdater.MSG_UPDATE_FAILED);
	}
}
