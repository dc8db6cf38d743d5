/*
 * Reports an ad click once the ad id, ad code and click command are all non-empty. It runs an
 * ADCPCNetEngine request inside a NetTask on a new thread, with tag 0 and no listener, so no
 * result comes back to the caller.
 */
package com.android.cheyooh.network.task;

import android.content.Context;
import android.text.TextUtils;

import com.android.cheyooh.network.engine.ADCPCNetEngine;
import com.android.cheyooh.util.LogUtil;

public class ADCPCNetTask {
	
    public static void requestADCPC(Context activity, String adId, String adCode, String clickcmd) {
		LogUtil.d("ADCPCNetTask", "Sinco_ requestADCPC ad_id = " + adId + ", ad_code = " + adCode);
        if (TextUtils.isEmpty(adId) || TextUtils.isEmpty(adCode) ||
        		TextUtils.isEmpty(clickcmd)) {
            return ;
        }

        ADCPCNetEngine netEngine = new ADCPCNetEngine(adId, adCode, clickcmd);
        NetTask task = new NetTask(activity, netEngine, 0);
        new Thread(task).start();
    }
}
