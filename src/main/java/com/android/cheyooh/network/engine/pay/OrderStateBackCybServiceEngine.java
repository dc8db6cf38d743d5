/*
 * Reports a payment result for an order back to the server as a form body holding the command,
 * order id, activity and result state, with the reply read into a BaseResultData.
 */
package com.android.cheyooh.network.engine.pay;

import android.content.Context;

import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.resultdata.BaseResultData;

//
// 用于回调支付结果给服务器
//
public class OrderStateBackCybServiceEngine extends BaseNetEngine {
	private String CMD = "cyb_payment_result";

	private String orderId;
	private int state;
	private String activity;
	
	public OrderStateBackCybServiceEngine(String CMD, String orderId, int state, String activity) {
		super();
		this.mHttpMethod = 1;
		// The passed command always replaces the default cyb_payment_result, even when it is null
		// or empty, and is used both for the result data and for the m field.
		this.CMD = CMD;
		this.orderId = orderId;
		this.state = state;
		this.activity = activity;
		mResultData = new BaseResultData(CMD);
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
			content.append("&pay_order_id=").append(orderId);
			content.append("&activity=").append(activity);
			content.append("&result_type=").append(state);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return content.toString();
	}
	
}
