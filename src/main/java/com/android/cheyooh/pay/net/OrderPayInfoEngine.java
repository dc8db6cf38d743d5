/*
 * Network engine that asks the server for an order's payment details with command pay_order_info,
 * posting a pay type and an order key; OrderPayInfoResultData parses the reply.
 */
package com.android.cheyooh.pay.net;

import android.content.Context;

import com.android.cheyooh.network.engine.BaseNetEngine;

public class OrderPayInfoEngine extends BaseNetEngine {
	private int mPayType;
	private String mOrderInfo;
	private int mOrderType;
	public static final int TYPE_ORDER_NO = 0;
	public static final int TYPE_ORDER_ID = 1;
	
	/**
	 * @param orderType  0, serial_no=orderNo1; 1, order_id=id1
	 * @param orderInfo
	 */
	public OrderPayInfoEngine(int orderType, String orderInfo, int payType) {
		mOrderInfo = orderInfo;
		mHttpMethod = 1;
		mOrderType = orderType;
		mPayType = payType;
		mResultData = new OrderPayInfoResultData(getCommand());
	}

	@Override
	protected String getCommand() {
		return "pay_order_info";
	}

	@Override
	protected String getHttpPostData(Context cxt) {
		String orderType = getOrderType(mOrderType);
		// For orderType 1, payType 2 and orderInfo "88" the body is "pay_type=2&order_id=88"; any
		// orderType other than TYPE_ORDER_ID falls back to "serial_no=".
		return "pay_type=" + mPayType + "&" + orderType + mOrderInfo;
	}

	private String getOrderType(int type) {
		return (type == TYPE_ORDER_ID ? "order_id=" : "serial_no=");
	}
}
