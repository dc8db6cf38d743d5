package com.android.cheyooh.util;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;

/**
 * 自动定位：用高德网络定位取一次位置，结果交给 AutoLocationListener
 */
public class AutoLocation implements AMapLocationListener {

	private static final String TAG = "AutoLocation";

	public interface AutoLocationListener {
		/**
		 * @param errCode 0 表示定位成功
		 */
		void onFinish(AMapLocation location, int errCode);
	}

	private AutoLocationListener mListener;
	private LocationManagerProxy mLocationManager;

	public AutoLocation(Context context, AutoLocationListener listener) {
		mListener = listener;
		mLocationManager = LocationManagerProxy.getInstance(context);
	}

	public void startLocation() {
		// minTime 为 -1 时只定位一次
		mLocationManager.requestLocationData(LocationProviderProxy.AMapNetwork, -1, 10, this);
	}

	public void stop() {
		mLocationManager.removeUpdates(this);
		mLocationManager.destroy();
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location == null) {
			return;
		}
		int errCode = location.getAMapException().getErrorCode();
		LogUtil.i(TAG, "location finish, error code:" + errCode);
		stop();
		if (mListener != null) {
			mListener.onFinish(location, errCode);
		}
	}

	@Override
	public void onLocationChanged(Location location) {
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
