/*
 * Reads the user's account balance under mall_ac_wallet; the constructor sets mHttpMethod to 0, a
 * CacheStrategy built with false and a GetUserBalanceResultData, and the base URL is used as is.
 */
package com.android.cheyooh.network.engine.pay;

import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.NetCacheStrategy.CacheStrategy;
import com.android.cheyooh.network.resultdata.pay.GetUserBalanceResultData;

//
// 获取用户账户余额
//
public class GetUserBalanceEngine extends BaseNetEngine {
	private String CMD = "mall_ac_wallet";

	public GetUserBalanceEngine() {
		super();
		mHttpMethod = 0;
		mResultData = new GetUserBalanceResultData(CMD);
		mCacheStrategy = new CacheStrategy(false);
	}

	@Override
	protected String getCommand() {
		return CMD;
	}
	
}
