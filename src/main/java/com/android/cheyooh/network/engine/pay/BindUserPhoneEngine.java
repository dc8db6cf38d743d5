/*
 * Binds a receiving phone number to the user under mall_binding_receive_phone by adding it as a
 * phone query parameter to the base URL, with the reply read into a plain BaseResultData.
 */
package com.android.cheyooh.network.engine.pay;

import android.content.Context;
import android.text.TextUtils;

import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.resultdata.BaseResultData;

//
// 绑定用户手机
//
public class BindUserPhoneEngine extends BaseNetEngine {
	private String CMD = "mall_binding_receive_phone";
	
	private String phone;

	/**
	 * 绑定用户手机
	 * @param phone
	 */
	public BindUserPhoneEngine(String phone) {
		super();
		this.phone = phone;
		this.mHttpMethod = 0; 
		mResultData = new BaseResultData(CMD);
	}

	@Override
	protected String getCommand() {
		return CMD;
	}
	
	@Override
	protected String getHttpUrl(Context context) {
		String url = super.getHttpUrl(context);
		do {
			if (url == null) {
				url = null;
				break;
			}
			// With no phone the base URL is sent unchanged; the number is not encoded, so "h?m=a"
			// plus "138" gives "h?m=a&phone=138".
			if (TextUtils.isEmpty(phone)) {
				break;
			}
			if (url.indexOf("?") > 0) {
				url += "&phone=" + phone;
			} else {
				url += "?phone=" + phone;
			}
		} while (false);
		return url;
	}
}
