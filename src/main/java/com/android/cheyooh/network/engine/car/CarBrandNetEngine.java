/*
 * Fetches car brands by GET under command carbrand. It adds a brandid parameter to the base URL
 * only when a brand id is given.
 */
package com.android.cheyooh.network.engine.car;

import android.content.Context;
import android.text.TextUtils;

import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.resultdata.car.CarBrandResultData;

/**
 * 获取汽车品牌接口
 */
public class CarBrandNetEngine extends BaseNetEngine {

	private String mBrandId;
	
	public CarBrandNetEngine(String brandId) {
		super();
		// GET
		mHttpMethod = 0;
		mResultData = new CarBrandResultData();
		mBrandId = brandId;
	}
	
	@Override
	protected String getCommand() {
		return "carbrand";
	}
	
	@Override
	protected String getHttpUrl(Context context) {
		String url = super.getHttpUrl(context);
		if (url == null) return null;
		
		// A null or empty id returns the base URL as is, so no brandid parameter is sent.
		if (TextUtils.isEmpty(mBrandId)) return url;
		
		// Only a ? after the first character counts as an existing query. For example, a base
		// ending in ?x=1 with id 12 becomes ?x=1&brandid=12.
		if (url.indexOf("?") > 0) {
			//已在url后面加&分隔符
			url += "&" + "brandid=" + mBrandId;
		} else {
			//url后面加?分隔符
			url += "?" + "brandid=" + mBrandId;
		}
		return url;
	}

}
