/*
 * Submits payment for an order under cyb_payment_info: the constructor stores the order, pay type
 * and activity, and getHttpPostData writes them as a form body whose reply is read into
 * PayConfirmResultData.
 */
package com.android.cheyooh.network.engine.pay;

import android.content.Context;

import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.resultdata.pay.PayConfirmResultData;

//
// 车友币订单支付
//
public class CybPayEngine extends BaseNetEngine {
	
	private String CMD = "cyb_payment_info";

	private String orderId;
	private int payType;
	private String activity;
	
	public CybPayEngine(String orderId, int payType, String activity) {
		super();
		this.mHttpMethod = 1;
		this.orderId = orderId;
		this.payType = payType;
		this.activity = activity;
		mResultData = new PayConfirmResultData(CMD);
	}

	@Override
	protected String getCommand() {
		return CMD;
	}
	
	@Override
	protected String getHttpPostData(Context context) {
		// Values are appended unencoded and a null one becomes "null", so order "A1", type 2 and
		// activity "x" give "m=cyb_payment_info&order_id=A1&pay_type=2&activity=x".
		StringBuffer content = new StringBuffer();
		try {
			content.append("m=").append(CMD);
			content.append("&order_id=").append(orderId);
			content.append("&pay_type=").append(payType);
			content.append("&activity=").append(activity);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return content.toString();
	}
	
}
