/*
 * Requests the financial ads with the fixed command ad_financial_ads, parses the reply into a
 * FinancialResultData and adds no query parameters of its own.
 */
package com.android.cheyooh.network.engine.home;

import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.resultdata.home.FinancialResultData;

public class FinancialNetEngine extends BaseNetEngine {
	
	public FinancialNetEngine() {
		mResultData = new FinancialResultData();
	}

	@Override
	protected String getCommand() {
		return "ad_financial_ads";
	}

}
