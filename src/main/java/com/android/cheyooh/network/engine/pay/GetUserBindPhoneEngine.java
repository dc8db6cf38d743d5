/*
 * Reads the phone number bound to the user under mall_receive_phone; the constructor sets
 * mHttpMethod to 0, a CacheStrategy built with false and a GetUserBindPhoneResultData, and the
 * base URL is used as is.
 */
package com.android.cheyooh.network.engine.pay;

import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.NetCacheStrategy.CacheStrategy;
import com.android.cheyooh.network.resultdata.pay.GetUserBindPhoneResultData;

//
// 获取用户绑定手机
//
public class GetUserBindPhoneEngine extends BaseNetEngine {
	private String CMD = "mall_receive_phone";

	public GetUserBindPhoneEngine() {
		super();
		mHttpMethod = 0;
		mResultData = new GetUserBindPhoneResultData(CMD);
		mCacheStrategy = new CacheStrategy(false);
	}

	@Override
	protected String getCommand() {
		return CMD;
	}
	
}
