/*
 * Requests brand banner data under command car_master_ad, using the base URL unchanged and a
 * result parser that receives the Context.
 */
package com.android.cheyooh.network.engine.car;

import android.content.Context;

import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.NetCacheStrategy.CacheStrategy;
import com.android.cheyooh.network.resultdata.car.CarBrandBannerResultData;

public class CarBrandBannerNetEngine extends BaseNetEngine {

	private static final String CMD = "car_master_ad";
	
	public CarBrandBannerNetEngine(Context context) {
		super();
		mResultData = new CarBrandBannerResultData(context, CMD);
		// The strategy is built with the boolean false, where CacheByDayStrategy passes true.
		setCacheStrategy(new CacheStrategy(false));
	}

	@Override
	protected String getCommand() {
		return CMD;
	}
	
}
