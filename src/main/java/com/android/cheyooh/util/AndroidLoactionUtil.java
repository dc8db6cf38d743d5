package com.android.cheyooh.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * 系统定位：取一次位置，以 MSG_LOCATION 消息（obj 为 Location）发给调用者的 Handler
 */
public class AndroidLoactionUtil implements LocationListener {

	private static final String TAG = "AndroidLoactionUtil";
	public static final int MSG_LOCATION = 1;

	private static AndroidLoactionUtil sInstance;

	private LocationManager mLocationManager;
	private Handler mHandler;

	private AndroidLoactionUtil(Context context) {
		mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static synchronized AndroidLoactionUtil getInstance(Context context, Handler handler) {
		if (sInstance == null) {
			sInstance = new AndroidLoactionUtil(context.getApplicationContext());
		}
		sInstance.mHandler = handler;
		return sInstance;
	}

	/** 优先用网络定位，不可用时用GPS */
	public void request() {
		try {
			if (mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				mLocationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, this, Looper.getMainLooper());
			} else if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				mLocationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, this, Looper.getMainLooper());
			} else {
				LogUtil.w(TAG, "no location provider enabled");
			}
		} catch (SecurityException e) {
			LogUtil.w(TAG, "no location permission:" + e.toString());
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		if (mHandler != null) {
			mHandler.obtainMessage(MSG_LOCATION, location).sendToTarget();
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
