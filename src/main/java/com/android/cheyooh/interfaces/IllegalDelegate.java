package com.android.cheyooh.interfaces;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;

/**
 * 违章高发地各页面与地图界面之间的回调
 */
public interface IllegalDelegate {
	/** 请求定位 */
	void onLocation();

	void addMarkers(ArrayList<MarkerOptions> markerOptions);

	void moveToOnePoint(LatLng l);

	void onMapViewCreate();

	/**
	 * @param type 页面类型
	 * @param state 加载状态
	 */
	void loadDataComplete(int type, int state);
}
