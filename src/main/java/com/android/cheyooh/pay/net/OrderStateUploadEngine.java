/*
 * Network engine that reports a payment result for an order to the server, posting payOrderId and
 * resultType. The command name comes from the caller, either pay_result or ddyc_pay_result, and
 * request builds the engine and runs it in a NetTask on a new thread.
 */
package com.android.cheyooh.pay.net;

import android.content.Context;

import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.task.NetTask;

public class OrderStateUploadEngine extends BaseNetEngine {
	public static String UPDATE_DDYC_RESULT = "ddyc_pay_result";
	public static String UPDATE_AGENCY_RESULT = "pay_result";
	private String mOrderId;
	private int mResultType;
	/**
	 * This default is replaced by the constructor's cmd before getCommand is used to set up the
	 * result data.
	 */
	private String CMD = UPDATE_AGENCY_RESULT;
	
	
	/**
	 * @param cmd  UPDATE_AGENCY_RESULT or UPDATE_DDYC_RESULT
	 * @param orderId 
	 * @param payResult
	 */
	public OrderStateUploadEngine(String cmd, String orderId, int payResult) {
		CMD = cmd;
		mOrderId = orderId;
		mHttpMethod = 1;
		mResultType = payResult;
		mResultData = new OrderStateUploadResultData(getCommand());
	}

	@Override
	protected String getCommand() {
		return CMD;
	}

	@Override
	protected String getHttpPostData(Context cxt) {
		return "payOrderId=" + mOrderId + "&resultType=" + mResultType;
	}
	
	public static void request(Context context, String cmd, String orderId, int result) {
		OrderStateUploadEngine engine = new OrderStateUploadEngine(cmd, orderId, result);
		NetTask task = new NetTask(context, engine, 0);
		new Thread(task).start();
	}
}
