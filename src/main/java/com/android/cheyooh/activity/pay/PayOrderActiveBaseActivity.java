/*
 * Runs the shared checkout for a purchase order. It reads the OrderInfoModel from the intent,
 * fetches the user's balance when logged in, lets the user combine balance with Alipay or WeChat,
 * and sends a pay-confirm request. The two network tasks are told apart by tag in
 * onTaskRunSuccessful, where the confirm reply either starts a third-party payment through
 * OrderPayHandler or goes straight to the result page. Subclasses add a view through
 * addCustomLayout, fill it in initCustomLayout, and name the server commands for paying and for
 * reporting the pay state. The back key only leaves through a cancel-confirmation dialog.
 */
package com.android.cheyooh.activity.pay;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cheyooh.Models.UserInfo;
import com.android.cheyooh.Models.pay.OrderInfoModel;
import com.android.cheyooh.Models.pay.PayConfirmResultModel;
import com.android.cheyooh.activity.BaseActivity;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.pay.GetUserBalanceEngine;
import com.android.cheyooh.network.engine.pay.PayConfirmEngine;
import com.android.cheyooh.network.resultdata.pay.GetUserBalanceResultData;
import com.android.cheyooh.network.resultdata.pay.PayConfirmResultData;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.pay.AliPay;
import com.android.cheyooh.pay.OrderPayHandler;
import com.android.cheyooh.pay.WeiXinOrder;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.dialog.TextDialog;
import com.android.cheyooh.view.titlebar.TitleBarLayout;
import com.android.cheyooh.vb.wxapi.WXPayEntryActivity;

/**
 * 活动购买基础页面
 */
public abstract class PayOrderActiveBaseActivity extends BaseActivity implements AliPay.IPayCallBack,TitleBarLayout.TitleBarListener,View.OnClickListener,CompoundButton.OnCheckedChangeListener,NetTask.NetTaskListener{
	
	/**
	 * Extras key under which the caller puts the serialized OrderInfoModel.
	 */
	public static String SUBMIT_ORDERINFO = "submit_orderinfo";
	/**
	 * Tags that tell the confirm task and the balance task apart in the shared listener callbacks.
	 */
	public static final int NET_TAG_PAY_CONFIRM = 32;
	public static final int NET_TAG_GET_BANLANCE = 33;
	
	public static int REQUEST_PAY_ORDER = 0x89;
	TextView orderPrice;
	TextView userBalance;
	TextView userRepay;
	RadioButton payAlipay;
	RadioButton payWeiXin;
	protected LinearLayout customLayout;
	RelativeLayout userBanlanceLayout;
	LinearLayout userOnlineLayout;
	OrderPayHandler payHandler;//微信，支付宝处理类
	OrderInfoModel infoModel;
	CheckBox payBanlanceCheck;
	
	ProgressDialog progressDialog;
	PayConfirmResultData payConfirmResultData;
	/**
	 * Sent to the result page as pay_from.
	 */
	protected int PageFrom = 1;
	/**
	 * Balance from the server; it stays 0 until the balance request succeeds.
	 */
	private double userBanlance = 0;
	/**
	 * Two-decimal format for amounts, e.g. 20 becomes "20.00".
	 */
	private String format = "%.2f";
	private int payType = 1; //1-支付宝，2-微信
	
	@Override
	protected void getIntentData() {
		
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
		{
			infoModel = (OrderInfoModel) bundle.getSerializable(SUBMIT_ORDERINFO);
		}
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_payorder_active_base;
	}

	@Override
	protected void initView() {
		
		orderPrice = (TextView) findViewById(R.id.order_total_price);
		userBalance  = (TextView) findViewById(R.id.order_balance_price);
		userRepay = (TextView) findViewById(R.id.order_repay_price);
		userBanlanceLayout = (RelativeLayout) findViewById(R.id.order_balance_layout);
		userOnlineLayout = (LinearLayout) findViewById(R.id.order_online_pay_layout);
		customLayout = (LinearLayout) findViewById(R.id.custom_layout);
		payAlipay = (RadioButton) findViewById(R.id.radioBtnZhifubao);
		payWeiXin = (RadioButton) findViewById(R.id.radioBtnWeiXin);
		payBanlanceCheck = (CheckBox) findViewById(R.id.order_balance_price_check);
		findViewById(R.id.order_submit).setOnClickListener(this);
		payAlipay.setOnCheckedChangeListener(this);
		payWeiXin.setOnCheckedChangeListener(this);
		payBanlanceCheck.setOnCheckedChangeListener(this);
		
		// The subclass view goes inside this layout's custom_layout container, so addCustomLayout
		// must return a view that has no parent.
		customLayout.addView(addCustomLayout());
	}

	/**
	 * 添加定制的布局
	 * @return
	 */
	protected abstract ViewGroup addCustomLayout();
	/**
	 * 获取发起订单请求命令
	 * @return
	 */
	protected abstract String getPayCommand();
	/**
	 * 获取订单状态返回请求命令
	 * @return
	 */
	protected abstract String getOrderStateBackCommand();

	@Override
	protected void initTitle() {
		TitleBarLayout titleBar = (TitleBarLayout) findViewById(R.id.title_layout);
		titleBar.setTitleBarListener(this);
	}

	@Override
	protected void initData() {
		
		if (infoModel != null)
		{
			initCustomLayout(infoModel);
		}
		// Logged-out users get the balance row hidden and online payment shown; for logged-in
		// users the balance row is made visible only when the balance request succeeds.
		if (UserInfo.isLogin(mContext))
		{
			GetUserBalanceEngine userBalanceEngine = new GetUserBalanceEngine();
			NetTask userBalanceNetTask = new NetTask(mContext,userBalanceEngine,NET_TAG_GET_BANLANCE);
			userBalanceNetTask.setListener(this);
			Thread t = new Thread(userBalanceNetTask);
			t.start();
		}
		else
		{
			userBanlanceLayout.setVisibility(View.GONE);
			userOnlineLayout.setVisibility(View.VISIBLE);
		}
		if (infoModel != null)
		{
			// The total is shown as is, while the amount to pay online uses the two-decimal
			// format; the balance shows the current userBanlance, which is 0 on first load.
			orderPrice.setText(getString(R.string.mall_price,infoModel.getTotalCost()));
			userRepay.setText(getString(R.string.mall_price,String.format(format,infoModel.getTotalCost())));
			userBalance.setText(getString(R.string.mall_price,userBanlance));
		}
	}
	
	/**
	 * 定制布局初始化
	 * @param infoModel
	 */
	protected void initCustomLayout(OrderInfoModel infoModel) {
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.order_submit:
			GotoPayOrder();
			break;
		default:
			break;
		}
	}
	
	public void GotoPayOrder() {
		// Needs infoModel to be set; with no order id nothing happens, otherwise the progress
		// dialog stays up until the confirm task succeeds or fails.
		if (infoModel.getOrderId() != null)
		{			
			showProgressDialog();
			PayConfirmEngine engine;
			// The balance part sent to the server is the smaller of balance and total when the row
			// is visible and the box is checked, otherwise 0.0; e.g. balance 30.00 and total 50.00
			// send 30.00, and balance 80.00 sends 50.00.
			if (userBanlanceLayout.getVisibility() == View.VISIBLE)
			{
				if (payBanlanceCheck.isChecked())
				{
					if (userBanlance >=infoModel.getTotalCost()) 
					{
						engine = new PayConfirmEngine(getPayCommand(), infoModel.getOrderId(), payType, infoModel.getTotalCost());
					}
					else
					{
						engine = new PayConfirmEngine(getPayCommand(), infoModel.getOrderId(), payType, userBanlance);
					}
				}
				else
				{
					engine = new PayConfirmEngine(getPayCommand(), infoModel.getOrderId(), payType, 0.0);
				}
			}
			else
			{
				engine = new PayConfirmEngine(getPayCommand(), infoModel.getOrderId(), payType, 0.0);
			}
			NetTask payConfirmNetTask = new NetTask(mContext,engine,NET_TAG_PAY_CONFIRM);
			payConfirmNetTask.setListener(this);
			Thread t = new Thread(payConfirmNetTask);
			t.start();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// The radio buttons are kept exclusive by hand: checking Alipay unchecks WeChat, whose
		// listener then runs with false, and setChecked on an unchanged button fires no callback,
		// so payType stays 1.
		switch (buttonView.getId()) {
		case R.id.radioBtnZhifubao:
			payAlipay.setChecked(isChecked);
			payWeiXin.setChecked(!isChecked);
			if (isChecked) {
				payType = 1;
			}
			break;
		case R.id.radioBtnWeiXin:
			payAlipay.setChecked(!isChecked);
			payWeiXin.setChecked(isChecked);
			if (isChecked) {
				payType = 2;
			}
			break;
		case R.id.order_balance_price_check:
			// With total 50 and balance 30, checking the box keeps the online row and shows 20.00
			// to repay; with balance 60 the online row is hidden; unchecking shows the full total
			// again.
			if (isChecked)
			{
				if (userBanlance >=infoModel.getTotalCost())
				{
					userOnlineLayout.setVisibility(View.GONE);
				}
				else
				{
					userOnlineLayout.setVisibility(View.VISIBLE);
					userRepay.setText(getString(R.string.mall_price,String.format(format,infoModel.getTotalCost() - userBanlance)));
				}
			}
			else
			{
				userOnlineLayout.setVisibility(View.VISIBLE);
				userRepay.setText(getString(R.string.mall_price,infoModel.getTotalCost()));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onTaskRunCanceled(int tag) {

	}

	@Override
	public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {

		switch (tag) {
		case NET_TAG_PAY_CONFIRM:
			hideProgressDialog();
			payConfirmResultData = (PayConfirmResultData) engine.getResultData();
			// A non-zero error code shows the server's tip and stops, so no payment starts.
			if (payConfirmResultData.getErrorCode() != 0) {
				Toast.makeText(mContext, (payConfirmResultData.getErrorTip()),Toast.LENGTH_SHORT).show();
				break;
			} 
			PayConfirmResultModel confirmResultModel = payConfirmResultData.getPayConfirmResultModel();
			payHandler = new OrderPayHandler(this);
			payHandler.setPayCallback(this);
			// The method comes from the server's reply, not from payType: 1 starts Alipay, 2
			// starts WeChat, 4 opens the result page with state 1 and type 4 without a third-party
			// step, and any other value shows the tip.
			if (confirmResultModel.getPayType() == 1)
			{
				StartAlipay(confirmResultModel.getPayOrderId(),confirmResultModel.getAliPayInfo());
			}
			else if (confirmResultModel.getPayType() == 2)
			{
				// The int cast drops the fraction, e.g. a total of 49.90 is passed as 49.
				StartWeiXinPay(confirmResultModel.getPayOrderId(),confirmResultModel.getWeiXinOrder(),(int)infoModel.getTotalCost());
			}
			else if (confirmResultModel.getPayType() == 4)
			{
				GotoPayResult(confirmResultModel.getPayOrderId(),1,4);
			}
			else
			{
				Toast.makeText(mContext, (payConfirmResultData.getErrorTip()),Toast.LENGTH_SHORT).show();
			}
			break;
		case NET_TAG_GET_BANLANCE:
			GetUserBalanceResultData balanceResultData = (GetUserBalanceResultData) engine.getResultData();
			// The balance is applied only if the user is still logged in when the reply arrives.
			if (UserInfo.isLogin(mContext))
			{
				if (balanceResultData.getErrorCode() == 0)
				{
					userBanlanceLayout.setVisibility(View.VISIBLE);
					userBanlance = balanceResultData.getBalance();
					userBalance.setText(getString(R.string.mall_price,userBanlance));
					// If the box was checked before the balance arrived, the online row and the
					// amount to repay are worked out again from the real balance, by the same rule
					// as onCheckedChanged.
					if(payBanlanceCheck.isChecked())
					{
						userRepay.setText(getString(R.string.mall_price,String.format(format, infoModel.getTotalCost() - userBanlance)));
						if (userBanlance >= infoModel.getTotalCost()) 
						{
							userOnlineLayout.setVisibility(View.GONE);
						}
						else
						{
							userOnlineLayout.setVisibility(View.VISIBLE);
							userRepay.setText(getString(R.string.mall_price,String.format(format,infoModel.getTotalCost() - userBanlance)));
						}
					}
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onTaskRunError(int tag) {
		// Balance errors are ignored, so the balance row keeps whatever state it had.
		if (tag == NET_TAG_PAY_CONFIRM) {
			hideProgressDialog();
			Toast.makeText(mContext, "支付失败，请稍后再试!", Toast.LENGTH_SHORT).show();
		}

	}

	private void StartAlipay(String orderId,String payInfo) {
		payHandler.mallPayAlipay(orderId, payInfo);
	}
	
	private void StartWeiXinPay(String orderId,WeiXinOrder wxOrder,int score) {
		payHandler.mallPayWXpay(orderId, wxOrder, score);
	}
	
	@Override
	public void onPaycallback(String orderId, int state) {
		// States 1 and 3 open the result page, always with pay type 1; state 2 shows a failure
		// toast, and other states do nothing.
		if(state == 1 || state == 3){
			GotoPayResult(orderId,state,1);
		}else if(state == 2){
			Toast.makeText(this, "支付失败，请稍后再试!", Toast.LENGTH_SHORT).show();
		}
	}

	private void GotoPayResult(String orderId,int state,int payType) 
	{
		// The server is told the pay state with the subclass's state command before the result
		// page opens.
		WXPayEntryActivity.notifyServicePayState(this, orderId, state, getOrderStateBackCommand());
		
		Intent intent = new Intent(mContext,PayOrderResultActivity.class);
		intent.putExtra("pay_store_score", (int) infoModel.getTotalCost());
		intent.putExtra("pay_order_id", orderId);
		intent.putExtra("pay_store_state", state);
		intent.putExtra("pay_type", payType);
		intent.putExtra("pay_from", PageFrom);
		// CLEAR_TOP removes activities above an existing result page, and finish closes this
		// checkout.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	public void onPayErrorcallback(int error, String detail) {

	}

	/**
	 * One dialog is created on first use and reused after that; a null message falls back to the
	 * default wait text.
	 */
	private void showProgressDialog(String msg) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(mContext);
		}
		if (msg == null) {
			progressDialog.setMessage(getString(R.string.pay_confirm_loading_wait));
		} else {
			progressDialog.setMessage(msg);
		}
		progressDialog.show();
	}

	private void showProgressDialog() {
		showProgressDialog(null);
	}

	private void hideProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
		}
	}
	
	@Override
	public void onActionClick() {

	}
	
	@Override
	public void onBackClick() {
		onBackPressed();
	}
	
	@Override
	public void onCloseClick() {

	}

	@Override
	public void onNaviItemClick(int position) {

	}
	
	/**
	 * super is not called, so the back key never closes the page directly; the user has to confirm
	 * in the cancel dialog.
	 */
	@Override
	public void onBackPressed() {
		cancelPayOrderTip();
	}

	/**
	 * By default, cancelling returns to PaySubmitOrderActivity with CLEAR_TOP and pay_request_back
	 * set to 0; subclasses may override this.
	 */
	protected void CancelPayOrderAction() {
		
		Intent intent = new Intent(mContext,PaySubmitOrderActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("pay_request_back", 0);
		startActivity(intent);
	}

	/**
	 * 取消订单提醒用户
	 */
	private void cancelPayOrderTip()
	{
		final TextDialog dialog = new TextDialog(mContext);
		dialog.showTitle(R.string.pay_order_cancel);
		String content = this.getResources().getString(R.string.pay_order_cancel_tip);
		dialog.setContent(content);
		dialog.showButton1(this.getResources().getString(android.R.string.ok), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// OK runs the cancel action and then finishes the page; the second button only
				// closes the dialog.
				dialog.dismiss();
				CancelPayOrderAction();
				finish();
			}
		});
		dialog.showButton2(this.getResources().getString(android.R.string.cancel), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

}
