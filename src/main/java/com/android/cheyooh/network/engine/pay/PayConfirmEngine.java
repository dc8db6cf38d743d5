/*
 * Confirms payment on the pay screen: a constructor stores the order id, pay type and balance
 * amount with mHttpMethod 1 and a CacheStrategy built with false, and getHttpPostData sends them
 * as a form body whose reply is read into PayConfirmResultData.
 */
package com.android.cheyooh.network.engine.pay;

import android.content.Context;
import android.text.TextUtils;

import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.NetCacheStrategy.CacheStrategy;
import com.android.cheyooh.network.resultdata.pay.PayConfirmResultData;

//
// 支付界面确认付款
//
public class PayConfirmEngine extends BaseNetEngine {
	
	private String CMD = "mall_pay_order_info";

	private String orderId;
	private int payType;
	private double useBalance;
	
	public PayConfirmEngine(String orderId, int payType, double useBalance) {
		super();
		this.mHttpMethod = 1;
		this.orderId = orderId;
		this.payType = payType;
		this.useBalance = useBalance;
		mResultData = new PayConfirmResultData(CMD);
		mCacheStrategy = new CacheStrategy(false);
	}
	

	public PayConfirmEngine(String cmd ,String orderId, int payType, double useBalance) {
		super();
		// An empty or null cmd keeps the default mall_pay_order_info; CMD below is the field, so
		// the result data gets the resolved command.
		if(!TextUtils.isEmpty(cmd)){
			this.CMD = cmd;
		}
		this.mHttpMethod = 1;
		this.orderId = orderId;
		this.payType = payType;
		this.useBalance = useBalance;
		mResultData = new PayConfirmResultData(CMD);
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
			content.append("&order_id=").append(orderId);
			content.append("&pay_type=").append(payType);
			// A double is written in Java's decimal form, so 12.5 gives "use_balance=12.5" and 0
			// gives "use_balance=0.0".
			content.append("&use_balance=").append(useBalance);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return content.toString();
	}
}
