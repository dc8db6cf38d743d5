/*
 * Requests price-reduction listings by GET under command car_reduce_price. City, car series,
 * selection type and page index come from a CarPriceRequestModel. The model can be swapped through
 * setCarPriceRequestModel, and getHttpUrl reads its fields only when the URL is built, so the
 * latest model set before the request is the one used.
 */
package com.android.cheyooh.network.engine.car;

import android.content.Context;

import com.android.cheyooh.Models.car.CarPriceRequestModel;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.resultdata.car.CarPriceZoneResultData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PriceZoneNetEngine extends BaseNetEngine{
	/**
	 * This must be non-null when getHttpUrl runs, because its getters are called without a check.
	 */
	private CarPriceRequestModel carPriceRequestModel;
	private String pageEnter;
	
	public PriceZoneNetEngine(CarPriceRequestModel carPriceRequestModel, String pageEnter) {
		super();
		this.carPriceRequestModel = carPriceRequestModel;
		this.pageEnter = pageEnter;
		// GET
		mHttpMethod = 0;
		mResultData = new CarPriceZoneResultData(getCommand());
	}

	public void setCarPriceRequestModel(
			CarPriceRequestModel carPriceRequestModel) {
		this.carPriceRequestModel = carPriceRequestModel;
	}
	
	@Override
	protected String getCommand() {
		return "car_reduce_price";
	}
	
	@Override
	protected String getHttpUrl(Context context) {
		String url = super.getHttpUrl(context);
		if (url == null) return null;
		
		StringBuffer urlBuffer = new StringBuffer(url);
		// A ? after the first character means the base already carries a query, so & joins
		// cityName to it.
		if (url.indexOf("?") > 0) {
			urlBuffer.append("&");
		} else {
			urlBuffer.append("?");
		}
		urlBuffer.append("cityName=");
		try {
			// Only the city name is UTF-8 encoded. The series id, selection type and page index
			// are appended as returned, in that fixed order.
			urlBuffer.append(URLEncoder.encode(carPriceRequestModel.getCityName(), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		urlBuffer.append("&carSeriesId=");
		urlBuffer.append(carPriceRequestModel.getCarSeriesId());
		
		urlBuffer.append("&selectType=");
		urlBuffer.append(carPriceRequestModel.getSelectType());
		
		urlBuffer.append("&pageIndex=");
		urlBuffer.append(carPriceRequestModel.getPageIndex());
		
		return urlBuffer.toString();
	}

	@Override
	protected String getPageEnter() {
		return pageEnter;
	}
}
