package com.android.cheyooh.pay;

import android.app.Activity;

import com.android.cheyooh.Models.PostContentData;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.DingOrderSubmitEngine;
import com.android.cheyooh.network.resultdata.DingOrderSubmitResultData;
import com.android.cheyooh.network.task.NetTask;

/**
 * 叮叮养车订单支付：提交订单，取得支付信息后交给支付宝
 */
public class DingOrderPayHandler implements NetTask.NetTaskListener {
	private static final int TAG_SUBMIT = 1;

	/**
	 * 支付结果回调
	 */
	public interface IPayCallBack {
		/**
		 * @param state 1 支付成功，2 支付失败，3 支付结果确认中，4 用户取消
		 */
		void onPaycallback(int state);

		void onPayErrorcallback(int errorCode, String errorInfo);
	}

	private Activity mActivity;
	private IPayCallBack mCallBack;

	public DingOrderPayHandler(Activity activity) {
		mActivity = activity;
	}

	public void setPayCallback(IPayCallBack callBack) {
		mCallBack = callBack;
	}

	/**
	 * 提交订单，服务器返回支付信息后发起支付
	 */
	public void payOrder(PostContentData data) {
		NetTask task = new NetTask(mActivity, new DingOrderSubmitEngine(data), TAG_SUBMIT);
		task.setListener(this);
		new Thread(task).start();
	}

	@Override
	public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {
		DingOrderSubmitResultData data = (DingOrderSubmitResultData) engine.getResultData();
		if (data.getErrorCode() != 0 || data.getPayType() != AliPay.PAY_TYPE) {
			onError(data.getErrorCode(), data.getErrorTip());
			return;
		}
		new AliPay(new AliPay.IPayCallBack() {
			@Override
			public void onPaycallback(String orderId, int state) {
				if (mCallBack != null) {
					mCallBack.onPaycallback(state);
				}
			}

			@Override
			public void onPayErrorcallback(int payType, String detail) {
				onError(payType, detail);
			}
		}).pay(data.getPayOrderId(), data.getPayInfo());
	}

	@Override
	public void onTaskRunError(int tag) {
		onError(-1, null);
	}

	@Override
	public void onTaskRunCanceled(int tag) {
	}

	private void onError(int errorCode, String errorInfo) {
		if (mCallBack != null) {
			mCallBack.onPayErrorcallback(errorCode, errorInfo);
		}
	}
}
