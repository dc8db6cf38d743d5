/*
 * Builds a GET request under command car_auto_select from filter values that callers set through
 * setters before the request runs. getHttpUrl reads the price bounds, comprtment, country and page
 * index only at the moment the URL is built. The result parser is created with the same command.
 * getPageEnter returns the page-entry label passed to the constructor.
 */
package com.android.cheyooh.network.engine.car;

import android.content.Context;
import android.text.TextUtils;

import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.resultdata.car.CarAutoSelectResultData;
import com.android.cheyooh.util.StringUtil;

/**
 * 汽车知识库选车接口
 */
public class CarAutoSelectNetEngine extends BaseNetEngine {

	private int pageIndex;
	
	/**
	 * Both bounds stay null until setPriceString supplies a non-empty value for them.
	 */
	private String minPrice;
	private String maxPrice;
	
	private int comprtment;
	
	private int country;
	
	private String mPageEnter;
	
	public CarAutoSelectNetEngine(String pageEnter) {
		super();
		// GET
		mHttpMethod = 0;
		mPageEnter = pageEnter;
		mResultData = new CarAutoSelectResultData(getCommand());
	}

	public void setPriceString(String priceString) {
		// Index 0 is stored as the minimum and index 1 as the maximum. A null result, or an empty
		// half, keeps the value set earlier.
		String[] result = StringUtil.getMaxAndMinPrice(priceString);
		if (result != null) {
			if (!TextUtils.isEmpty(result[0])) {
				minPrice = result[0];
			}
			if (!TextUtils.isEmpty(result[1])) {
				maxPrice = result[1];
			}
		}
	}
	
	public void setComprtment(int comprtment) {
		this.comprtment = comprtment;
	}
	
	public void setCountry(int country) {
		this.country = country;
	}
	
	public void setPageIndex(int index) {
		this.pageIndex = index;
	}
	
	@Override
	protected String getCommand() {
		return "car_auto_select";
	}
	
	@Override
	protected String getHttpUrl(Context context) {
		String url = super.getHttpUrl(context);
		// A null base URL is passed on as null, and no filter is appended.
		if (url == null) return null;
		StringBuffer urlBuffer = new StringBuffer(url);
		// A ? after the first character means the base already has a query string.
		if (url.indexOf("?") > 0) {
			urlBuffer.append("&");
		} else {
			urlBuffer.append("?");
		}
		urlBuffer.append("&minPrice=");
		urlBuffer.append(minPrice);
		urlBuffer.append("&maxPrice=");
		urlBuffer.append(maxPrice);
		urlBuffer.append("&compartment=");
		urlBuffer.append(comprtment);
		urlBuffer.append("&country=");
		urlBuffer.append(country);
		urlBuffer.append("&pageIndex=");
		urlBuffer.append(pageIndex);
		
		return urlBuffer.toString();
	}

	@Override
	protected String getPageEnter() {
		return mPageEnter;
	}
	
}
