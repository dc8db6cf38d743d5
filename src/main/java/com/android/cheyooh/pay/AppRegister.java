/*
 * Broadcast receiver that, whenever it receives a broadcast, creates a WeChat API handle and
 * registers this app's WeChat app id with it.
 */
package com.android.cheyooh.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver{
	
	@Override
	public void onReceive(Context context, Intent intent) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		String appId = "YOUR_WX_APP_ID";
		// 将该app注册到微信
		api.registerApp(appId);
	}
}
