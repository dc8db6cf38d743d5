/*
 * Calls LocationUtils.setupAlarms with true for every broadcast it receives, without checking the
 * action.
 */
package com.android.cheyooh.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.cheyooh.utils.LocationUtils;

public class PhoneBootBroadcastReciver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		LocationUtils.setupAlarms(context, true);
	}

}
