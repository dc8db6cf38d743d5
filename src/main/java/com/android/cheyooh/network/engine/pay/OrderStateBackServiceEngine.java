/*
 * Reports a mall payment result to the server: either constructor stores the order id and result
 * state, and getHttpPostData sends them with the command as a form body whose reply is read into a
 * BaseResultData.
 */
package com.android.cheyooh.network.engine.pay;

import android.content.Context;
import android.text.TextUtils;

import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.resultdata.BaseResultData;

//
// 用于回调支付结果给服务器
//
public class OrderStateBackServiceEngine extends BaseNetEngine {
	private String CMD = "mall_pay_result";

	private String orderId;
	private int state;
	
	public OrderStateBackServiceEngine(String orderId, int state) {
		super();
		this.mHttpMethod = 1;
		this.orderId = orderId;
		this.state = state;
		mResultData = new BaseResultData(CMD);
	}
	
	/**
	 * The default command is kept when CMD is null or empty.
	 */
	public OrderStateBackServiceEngine(String CMD, String orderId, int state) {
		super();
		this.mHttpMethod = 1;
		if (!TextUtils.isEmpty(CMD)) {
			this.CMD = CMD;
		}
		this.orderId = orderId;
		this.state = state;
		// this.CMD is needed because the parameter of the same name hides the field; the field
		// holds the resolved command, whether the default or the one passed.
		mResultData = new BaseResultData(this.CMD);
	}

	@Override
	protected String getCommand() {
		return CMD;
	}
	
	@Override
	protected String getHttpPostData(Context context) {
		// With the default command, order "A1" and state 1, the body is
		// "m=mall_pay_result&pay_order_id=A1&result_type=1".
		StringBuffer content = new StringBuffer();
		try {
			content.append("m=").append(CMD);
			content.append("&pay_order_id=").append(orderId);
			content.append("&result_type=").append(state);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return content.toString();
	}
	
}
