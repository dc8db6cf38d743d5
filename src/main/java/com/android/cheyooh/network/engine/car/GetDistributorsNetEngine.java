/*
 * Requests car dealers in a city by GET under command car_distributor. It adds carId and a UTF-8
 * encoded cityName to the base query, and getPageEnter returns the page-entry label given to the
 * constructor.
 */
package com.android.cheyooh.network.engine.car;

import android.content.Context;

import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.resultdata.car.DistributorsResultData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class GetDistributorsNetEngine extends BaseNetEngine {

	private String mCarId;
	private String mCityName;
	private String mPageEnter;
	
	public GetDistributorsNetEngine(String carId, String cityName, String pageEnter) {
		super();
		mCarId = carId;
		mCityName = cityName;
		mPageEnter = pageEnter;
		// GET
		mHttpMethod = 0;
		mResultData = new DistributorsResultData(getCommand());
	}
	
	@Override
	protected String getCommand() {
		return "car_distributor";
	}
	
	@Override
	protected String getHttpUrl(Context context) {
		String url= super.getHttpUrl(context);
		if (url == null) return null;
		
		StringBuffer urlBuffer = new StringBuffer(url);
		// Only a ? after the first character counts as an existing query. In that case carId
		// follows & instead of ?.
		if  (url.indexOf("?") > 0) {
			urlBuffer.append("&");
		} else {
			urlBuffer.append("?");
		}
		urlBuffer.append("carId=");
		urlBuffer.append(mCarId);
		urlBuffer.append("&cityName=");
		try {
			// Encoding turns spaces and non-ASCII city names into URL-legal text. If the encoder
			// throws, cityName= is left without a value and the URL is still returned.
			urlBuffer.append(URLEncoder.encode(mCityName, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return urlBuffer.toString();
	}

	@Override
	protected String getPageEnter() {
		return mPageEnter;
	}
	
}
