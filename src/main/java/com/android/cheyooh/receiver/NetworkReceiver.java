package com.android.cheyooh.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.cheyooh.activity.LoadingActivity;
import com.android.cheyooh.service.CheyoohService;
import com.android.cheyooh.service.RemindService;
import com.android.cheyooh.util.LogUtil;
import com.android.cheyooh.util.RemindUtil;

/**
 * Routes notification clicks, package removals and other broadcasts; every path except package
 * removal ends by rescheduling the hourly statistics alarm.
 */
public class NetworkReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent mintent) {
		String action = mintent.getAction();
		LogUtil.d("NetworkReceiver", "on receive , action : " + action);
		
		try{
			if (action != null) {
				// A tap on the reminder notification arrives as this broadcast and opens the
				// loading screen as a launcher entry.
				if (action.equals(RemindService.LAUNCH_BROADCAST)) {
					Intent intent = new Intent(context, LoadingActivity.class);
					intent.putExtra("from_notification", true);
					intent.setAction(Intent.ACTION_MAIN);
			        intent.addCategory(Intent.CATEGORY_LAUNCHER);
					// NEW_TASK is required because a receiver context has no activity task to
					// start into.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
					context.startActivity(intent);
					RemindUtil.sendClickOrRemoveEvent(context.getApplicationContext());
				} else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
					//友盟统计，安装留存
					CheyoohService.sendEvent(context);
					// Package removal only sends the event now and skips rescheduling the alarm
					// below.
					return;
				} else {
					// Any other action, such as a network change, re-arms the reminder alarm.
					RemindService.startRemindService(context.getApplicationContext());
				}
			}
		} catch(Exception e){
			e.printStackTrace();
		}
		
		//友盟统计，安装留存
		CheyoohService.startWorkingService(context, 0);
	}
}
