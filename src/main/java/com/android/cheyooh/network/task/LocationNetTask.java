/*
 * Starts the same ad-click request as ADCPCNetTask: when all three values are non-empty, an
 * ADCPCNetEngine runs in a NetTask on a new thread without a listener.
 */
package com.android.cheyooh.network.task;

import android.content.Context;
import android.text.TextUtils;

import com.android.cheyooh.network.engine.ADCPCNetEngine;

public class LocationNetTask {

	public static void add(Context activity, String adId, String adCode, String clickcmd) {
		if (TextUtils.isEmpty(adId) || TextUtils.isEmpty(adCode) ||
				TextUtils.isEmpty(clickcmd)) {
			return ;
		}
		
		ADCPCNetEngine netEngine = new ADCPCNetEngine(adId, adCode, clickcmd);
		NetTask task = new NetTask(activity, netEngine, 0);
		new Thread(task).start();
	}
}
