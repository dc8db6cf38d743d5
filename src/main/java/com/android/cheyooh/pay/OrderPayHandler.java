package com.android.cheyooh.pay;

import android.app.Activity;
import android.content.Intent;

import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.pay.net.OrderPayInfoEngine;
import com.android.cheyooh.pay.net.OrderPayInfoResultData;

/**
 * 订单支付：取得订单支付信息后交给支付宝或微信支付
 */
public class OrderPayHandler implements NetTask.NetTaskListener {
	/** 支付类型：1 支付宝，2 微信 */
	public static final int PAY_TYPE_ALIPAY = 1;
	public static final int PAY_TYPE_WEIXIN = 2;
	/** 微信支付extData中的来源：商城 */
	private static final String FROM_MALL = "mall_pay";
	private static final int TAG_PAY_INFO = 1;

	/**
	 * 代办支付页的支付结果回调
	 */
	public interface IPayCallBack {
		/**
		 * @param state 1 支付成功，2 支付失败，3 支付结果确认中，4 用户取消
		 */
		void onPaycallback(int state);

		void onPayErrorcallback(int payType, String detail);
	}

	private Activity mActivity;
	private AliPay.IPayCallBack mCallBack;

	private int mOrderType;
	private String mOrderInfo;
	private int mPayType;

	public OrderPayHandler(Activity activity) {
		mActivity = activity;
	}

	public void setPayCallback(AliPay.IPayCallBack callBack) {
		mCallBack = callBack;
	}

	public void setPayCallback(final IPayCallBack callBack) {
		mCallBack = new AliPay.IPayCallBack() {
			@Override
			public void onPaycallback(String orderId, int state) {
				callBack.onPaycallback(state);
			}

			@Override
			public void onPayErrorcallback(int payType, String detail) {
				callBack.onPayErrorcallback(payType, detail);
			}
		};
	}

	/**
	 * 按流水号(OrderPayInfoEngine.TYPE_ORDER_NO)或订单id支付代办订单
	 */
	public void payOrder(int orderType, String orderInfo, int payType) {
		payOrderByAgency(orderType, orderInfo, payType);
	}

	/**
	 * 银联支付控件以 Activity 结果返回 pay_result：success、fail 或 cancel
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		String result = data == null ? null : data.getStringExtra("pay_result");
		if ("success".equalsIgnoreCase(result)) {
			mCallBack.onPaycallback(mOrderInfo, 1);
		} else if ("cancel".equalsIgnoreCase(result)) {
			mCallBack.onPaycallback(mOrderInfo, 4);
		} else if (result != null) {
			onPayError(null);
		}
	}

	/**
	 * 代办订单支付：先向服务器取支付信息
	 * @param orderType OrderPayInfoEngine.TYPE_ORDER_NO / TYPE_ORDER_ID
	 */
	public void payOrderByAgency(int orderType, String orderInfo, int payType) {
		mOrderType = orderType;
		mOrderInfo = orderInfo;
		mPayType = payType;
		NetTask task = new NetTask(mActivity, new OrderPayInfoEngine(orderType, orderInfo, payType), TAG_PAY_INFO);
		task.setListener(this);
		new Thread(task).start();
	}

	/**
	 * 重新支付上一次的代办订单
	 */
	public void rePayOrder() {
		payOrderByAgency(mOrderType, mOrderInfo, mPayType);
	}

	public void mallPayAlipay(String orderId, String payInfo) {
		new AliPay(mCallBack).pay(orderId, payInfo);
	}

	public void mallPayWXpay(String orderId, WeiXinOrder order, int score) {
		mallPayWXpay(orderId, order, score, FROM_MALL);
	}

	/**
	 * @param from 支付来源，微信支付结果页据此区分
	 */
	public void mallPayWXpay(String orderId, WeiXinOrder order, int score, String from) {
		new WeiXinPay(mActivity).sendPayReq(order, from + "," + orderId + "," + score);
	}

	public void mallPayWXpay(String orderId, WeiXinOrder order, String from, String activity) {
		new WeiXinPay(mActivity).sendPayReq(order, from + "," + orderId + "," + activity);
	}

	@Override
	public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {
		OrderPayInfoResultData data = (OrderPayInfoResultData) engine.getResultData();
		if (data.getErrorCode() != 0) {
			onPayError(data.getErrorTip());
		} else if (data.getPayType() == PAY_TYPE_ALIPAY) {
			mallPayAlipay(data.getPayOrderId(), data.getPayInfo());
		} else if (data.getPayType() == PAY_TYPE_WEIXIN && data.getWeiXinOrder() != null) {
			new WeiXinPay(mActivity).sendPayReq(data.getWeiXinOrder(), WeiXinPay.FROM_AGENCY + "," + data.getPayOrderId());
		} else {
			onPayError(data.getErrorTip());
		}
	}

	@Override
	public void onTaskRunError(int tag) {
		onPayError(null);
	}

	@Override
	public void onTaskRunCanceled(int tag) {
	}

	private void onPayError(String detail) {
		if (mCallBack != null) {
			mCallBack.onPayErrorcallback(mPayType, detail);
		}
	}
}
