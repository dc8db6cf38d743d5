package com.android.cheyooh.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

/**
 * 界面相关工具
 */
public class UITools {

	/** 信息窗口在标记上方，地图中心上移的距离（dp） */
	private static final int INFO_WINDOW_OFFSET_DIP = 80;

	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	public static int sp2px(Context context, float spValue) {
		float scale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * scale + 0.5f);
	}

	public static void hideSoftInput(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 计算地图中心点，使标记连同其上方的信息窗口一起显示在屏幕中部：
	 * 中心取在标记北边 INFO_WINDOW_OFFSET_DIP 处（按当前缩放级别，256dp 一个瓦片换算）
	 */
	public static LatLng getMapCenterLatLng(Context context, Marker marker, AMap aMap) {
		LatLng position = marker.getPosition();
		double zoom = aMap.getCameraPosition().zoom;
		double degreesPerDip = 360.0 / (256 * Math.pow(2, zoom))
				* Math.cos(Math.toRadians(position.latitude));
		return new LatLng(position.latitude + INFO_WINDOW_OFFSET_DIP * degreesPerDip, position.longitude);
	}
}
