/*
 * Requests details of one car series by GET under command car_details. It appends serialId to the
 * base URL when one is given. The page-entry label from the constructor is returned by
 * getPageEnter, and parsing goes to a result object built with the same command.
 */
package com.android.cheyooh.network.engine.car;

import android.content.Context;
import android.text.TextUtils;

import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.resultdata.car.CarDetailResultData;

/**
 * 获取汽车详细信息接口
 */
public class CarDetailNetEngine extends BaseNetEngine {
	
	private static final String CMD = "car_details";
	
	private String mSerialId;
	private String mPageEnter;
	
	@Override
	protected String getCommand() {
		return CMD;
	}
	
	public CarDetailNetEngine(String serialId, String pageEnter) {
		super();
		// GET
		mHttpMethod = 0;
		mPageEnter = pageEnter;
		// getCommand returns a constant, so it works here before mSerialId is assigned.
		mResultData = new CarDetailResultData(getCommand());
		mSerialId = serialId;
	}

	@Override
	protected String getHttpUrl(Context context) {
		String url = super.getHttpUrl(context);
		if(url == null) return null;
				
		// A null or empty serial id leaves the base URL unchanged, with no serialId parameter.
		if (TextUtils.isEmpty(mSerialId)) return url;
		if (url.indexOf("?") > 0) {
			//已在url后面加&分隔符
			url += "&" + "serialId=" + mSerialId;
		} else {
			//url后面加?分隔符
			url += "?" + "serialId=" + mSerialId;
		}
		return url;
	}

	@Override
	protected String getPageEnter() {
		return mPageEnter;
	}
	
}
