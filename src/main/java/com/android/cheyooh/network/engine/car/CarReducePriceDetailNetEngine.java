/*
 * Fetches one price-reduction item by GET under command car_reduce_price_info. It appends infoId
 * to the base query, and getPageEnter returns the page-entry label given to the constructor.
 */
package com.android.cheyooh.network.engine.car;

import android.content.Context;

import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.resultdata.car.CarReducePriceDetailResultData;

public class CarReducePriceDetailNetEngine extends BaseNetEngine {

	private String infoId;
	private String pageEnter;
	
	public CarReducePriceDetailNetEngine(String infoId, String pageEnter) {
		super();
		this.infoId = infoId;
		this.pageEnter = pageEnter;
		// GET
		mHttpMethod = 0;
		// Both fields are already set when the parser is created, though getCommand does not
		// depend on them.
		mResultData = new CarReducePriceDetailResultData(getCommand());
	}

	@Override
	protected String getCommand() {
		return "car_reduce_price_info";
	}
	
	@Override
	protected String getHttpUrl(Context context) {
		String url = super.getHttpUrl(context);
		if (url == null) return null;
		
		StringBuffer urlBuffer = new StringBuffer(url);
		// The separator depends on whether the base has a ? after its first character. infoId is
		// appended as given, without URL encoding.
		if (url.indexOf("?") > 0) {
			urlBuffer.append("&");
		} else {
			urlBuffer.append("?");
		}
		urlBuffer.append("&infoId=");
		urlBuffer.append(infoId);
		
		return urlBuffer.toString();
	}
	
	@Override
	protected String getPageEnter() {
		return pageEnter;
	}
	
}
