/*
 * Builds the request for the weatherandoil_v3 command. The constructor sets HTTP method 0, a
 * by-day cache strategy and a WeatherOilResultData to receive the reply. getHttpUrl then adds the
 * stored city code as the s_city query parameter to the URL the base engine builds.
 */
package com.android.cheyooh.network.engine.weather;

import android.content.Context;

import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.NetCacheStrategy.CacheByDayStrategy;
import com.android.cheyooh.network.resultdata.weather.WeatherOilResultData;

public class WeatherOilNetEngine extends BaseNetEngine {

	private String mCityCode = null;
	public WeatherOilNetEngine(String cityCode) {
		super();
		this.mHttpMethod = 0;
		this.mCacheStrategy = new CacheByDayStrategy();
		mCityCode = cityCode;
		this.mResultData = new WeatherOilResultData();
	}
	
	@Override
	protected String getCommand() {
		return "weatherandoil_v3";
	}
	
	
	/*
	 * 获得该功能真正的网络地址
	 */
	@Override
	protected String getHttpUrl(Context context) {
		String url = super.getHttpUrl(context);
		if (url == null) {
			return null;
		}
		// A "?" after index 0 means a query string already exists, so "&" joins the parameter;
		// e.g. ".../api?cmd=x" with city 101 becomes ".../api?cmd=x&s_city=101".
		if (url.indexOf("?") > 0) {
			url += "&" + "s_city=" + mCityCode;
		} else {
			url += "?" + "s_city=" + mCityCode;
		}
		return url;
	}

}
