/*
 * Issues a GET under command cp_home_tab3 for car recommendations, leaving URL building to the
 * base class.
 */
package com.android.cheyooh.network.engine.car;

import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.resultdata.car.CarRecommendationResultData;

public class CarRecommendationNetEngine extends BaseNetEngine {

	public CarRecommendationNetEngine() {
		super();
		// GET
		mHttpMethod = 0;
		// getCommand returns a constant, so it can be called from the constructor.
		mResultData = new CarRecommendationResultData(getCommand());
	}

	@Override
	protected String getCommand() {
		return "cp_home_tab3";
	}
	
}
