/*
 * Requests the master brand list under command car_master through the timestamp engine. It uses a
 * cache strategy named after the command, and getPageEnter returns the label from the constructor.
 */
package com.android.cheyooh.network.engine.car;

import android.content.Context;

import com.android.cheyooh.network.engine.BaseTimestampNetEngine;
import com.android.cheyooh.network.engine.NetCacheStrategy.CacheStrategy;
import com.android.cheyooh.network.resultdata.car.CarMasterResultData;

public class CarMasterNetEngine extends BaseTimestampNetEngine {
	
	private static final String CMD = "car_master";
	private String mPageEnter;
	
	@Override
	protected String getCommand() {
		return CMD;
	}
	
	public CarMasterNetEngine(Context context, String pageEnter) {
		super();
		mResultData = new CarMasterResultData(context, CMD);
		mPageEnter = pageEnter;
		// Every instance uses the one fixed cache name car_master, unlike the per-brand names in
		// CarMasterBrandNetEngine.
		setCacheStrategy(new CacheStrategy(CMD));
	}

	@Override
	protected String getPageEnter() {
		return mPageEnter;
	}

}
