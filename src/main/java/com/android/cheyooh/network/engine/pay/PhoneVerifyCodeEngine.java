/*
 * Requests a payment verification code for a phone number under cyb_phone_verification: the
 * constructor stores the phone, and getHttpPostData sends it as a form body whose reply is read
 * into PhoneVerifyCodeResultData.
 */
package com.android.cheyooh.network.engine.pay;

import android.content.Context;

import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.NetCacheStrategy.CacheStrategy;
import com.android.cheyooh.network.resultdata.pay.PhoneVerifyCodeResultData;

//
// 获取车友币支付短信验证码
//
public class PhoneVerifyCodeEngine extends BaseNetEngine {
	private String CMD = "cyb_phone_verification";
	
	private String userPhone;

	/**
	 * 获取车友币支付短信验证码
	 * @param userPhone
	 */
	public PhoneVerifyCodeEngine(String userPhone) {
		super();
		this.mHttpMethod = 1;
		this.userPhone = userPhone;
		mResultData = new PhoneVerifyCodeResultData(CMD);
		mCacheStrategy = new CacheStrategy(false);
	}

	@Override
	protected String getCommand() {
		return CMD;
	}
	
	@Override
	protected String getHttpPostData(Context context) {
		StringBuffer content = new StringBuffer();
		try {
			content.append("m=").append(CMD);
			// The number is not encoded and a null one is sent as "null", so "138" gives the body
			// "m=cyb_phone_verification&phone=138".
			content.append("&phone=").append(userPhone);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return content.toString();
	}
}
