package com.android.cheyooh.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.android.cheyooh.CheyoohApp;
import com.android.cheyooh.Models.CityListProto;
import com.android.cheyooh.util.AutoLocation;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class LocationService extends Service implements AutoLocation.AutoLocationListener{
	public static final String BROADCAST_LOCATION_SUCCESS = "LocationService.locationSuccess";
	
	/**
	 * Guards against starting a second location request while one is pending; it is reset in
	 * onFinish whether or not the fix succeeded.
	 */
	private boolean isLocation = false;
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!isLocation) {
			isLocation = true;
			AutoLocation loca = new AutoLocation(this, this);
			loca.startLocation();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onFinish(AMapLocation location, int errCode) {
		// Only an error code of 0 counts as a fix; on failure the service keeps running, and the
		// next start command tries again.
		if(location.getAMapException().getErrorCode() == 0){
			double latitude = location.getLatitude();
			double longitude = location.getLongitude();
			SharedPreferences sp = getSharedPreferences("home_setting", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("latitude", String.valueOf(latitude));
			editor.putString("longitude", String.valueOf(longitude));
			editor.commit();
			
			//定位成功，取消自动定位
			CheyoohApp.currentPosition = location;
			
			cityIsChange(location);
			
			stopSelf();
		}
		
		isLocation = false;
	}
	
	private void cityIsChange(AMapLocation location){
		String cityName = location.getCity();
		if (!TextUtils.isEmpty(cityName)) {
			SharedPreferences sp = getSharedPreferences("home_setting", Context.MODE_PRIVATE);
			String currentCity = sp.getString("currentCity", "");
			// An empty currentCity means no city has been chosen yet, so the located city is
			// stored silently without a tip or broadcast.
			if(currentCity.length() > 0){
				if(!isSameCity(cityName, currentCity)){
					String locationCity = null;
					String locationCityCode = null;
					// The located city is matched against the bundled list to get its canonical
					// name and code; without a match both are saved as null.
					ArrayList<CityListProto.City> cityData = loadLocalCityData();
					if (cityData != null) {
						for (int i = 0; i < cityData.size(); i++) {
							CityListProto.City c = cityData.get(i);
							if (isSameCity(cityName, c.getName())) {
								locationCity = c.getName();
								locationCityCode = c.getCode();
								break;
							}
						}
					}
					
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("locationCity", locationCity);
					editor.putString("locationCityCode", locationCityCode);
					
					// The flag and broadcast only happen when the located city differs from the
					// chosen one.
					editor.putBoolean("tipLocationCity", true);
					editor.commit();
					
					broadcastLocation();
				}
			}else{
				String locationCity = null;
				String locationCityCode = null;
				ArrayList<CityListProto.City> cityData = loadLocalCityData();
				if (cityData != null) {
					for (int i = 0; i < cityData.size(); i++) {
						CityListProto.City c = cityData.get(i);
						if (isSameCity(cityName, c.getName())) {
							locationCity = c.getName();
							locationCityCode = c.getCode();
							break;
						}
					}
				}
				
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("locationCity", locationCity);
				editor.putString("locationCityCode", locationCityCode);
				editor.commit();
			}
		}
	}
	
	
	private ArrayList<CityListProto.City> loadLocalCityData() {
		ArrayList<CityListProto.City> cityData = null;
		try {
			// If the asset fails to open or parse, this returns null and the stream is not closed.
			InputStream ifs = getAssets().open("cities");
			CityListProto.CityList list = CityListProto.CityList.parseFrom(ifs);
			List<CityListProto.City> data = list.getCityList();
			cityData = new ArrayList<CityListProto.City>();
			cityData.addAll(data);
			ifs.close();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e("LocationService", "loadLocalCityData error");
		}

		return cityData;
	}
	
	 /**
	  * Compares names loosely: with equal length they must be equal, otherwise the longer must
	  * contain the shorter. A name such as "Beijing" therefore matches "Beijing City".
	  */
	 private boolean isSameCity(String city, String orther){
		boolean findRes = false;
		if(city.length() == orther.length()){
			if(city.equals(orther)){
				findRes = true;
			}
		}else{
			//长度不同时，较长的城市名包含较短的即视为同一城市
			if(city.length() > orther.length()){
				int indexRes = city.indexOf(orther);
				if(indexRes != -1){
					findRes = true;
				}
			}else{
				int indexRes = orther.indexOf(city);
				if(indexRes != -1){
					findRes = true;
				}
			}
		}
		 
		 return findRes;
	 }
	 
	 private void broadcastLocation(){
		 Intent intent = new Intent(BROADCAST_LOCATION_SUCCESS);
		 sendBroadcast(intent);
	 }
	 
	 public static void startLocationService(Context c) {
		// A service start is only requested when there is no successful fix yet.
		if (CheyoohApp.currentPosition == null
				|| CheyoohApp.currentPosition.getAMapException().getErrorCode() != 0) {
			c.startService(new Intent(c, LocationService.class));
		}
	}
}
