/*
 * Shows one agency order passed in through the launching Intent and lets the user cancel it, pay
 * for it or ask for a refund, depending on its state. onCreate binds the views, sets up the title
 * bar and fills the fields from the serialized AgencyOrderModel, then picks the bottom buttons
 * from that state. Every later handler reads the shared orderModel field. Cancelling goes through
 * a confirmation dialog and then a background NetTask whose listener callbacks come back here;
 * paying goes through PayDialog and OrderPayHandler; refunding starts RefundActivity for a result.
 * Each completed path ends in goBackToAgencyManage, which sets RESULT_OK with an outcome tag and
 * the order id, then finishes.
 */
package com.android.cheyooh.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cheyooh.Models.AgencyOrderModel;
import com.android.cheyooh.Models.AgencyOrderModel.OrderState;
import com.android.cheyooh.interfaces.IAgencyOrderDelegate;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.CancelAgencyOrderNetTask;
import com.android.cheyooh.network.resultdata.SimpleResultData;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.network.task.NetTask.NetTaskListener;
import com.android.cheyooh.pay.OrderPayHandler;
import com.android.cheyooh.pay.OrderPayHandler.IPayCallBack;
import com.android.cheyooh.util.NetTools;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.TitleBarLayout;
import com.android.cheyooh.view.TitleBarLayout.TitleBarListener;
import com.android.cheyooh.view.dialog.PayDialog;
import com.android.cheyooh.view.dialog.TextDialog;
import com.umeng.analytics.MobclickAgent;

public class AgencyOrderDetailActivity extends Activity implements TitleBarListener, NetTaskListener,
		OnClickListener, IPayCallBack, IAgencyOrderDelegate {

	/**
	 * Serve both as NetTask tags that route the listener callbacks and as the outcome value stored
	 * under ORDER_STATE in the result Intent.
	 */
	public static int TAG_SUCCESS_ORDER = 0;
	public static int TAG_CANCEL_ORDER = 1;

	public static String ORDER_ITEM = "order_item";// 传递页面的过程中，参数的对应值
	public static String ORDER_STATE = "order_state";// 传递页面的过程中，参数的对应值

	TextView orderNum, orderTime, orderMoney, orderState, orderStateInfo;

	AgencyOrderModel orderModel;

	/**
	 * Chooses which of two analytics event ids each pay-dialog button reports.
	 */
	protected boolean mIsSingleOrder;

	private ProgressDialog mProgressDialog;

	private PayDialog mPayDialog; // 支付选择对话框
	private OrderPayHandler payHandler; // 支付对象

	/**
	 * Kept in fields because the dialog click listeners read them when clicked, not when the
	 * listeners were built.
	 */
	private String mCancelOrderId; // 取消订单ID
	private String mPayingOrderId; // 支付中的订单ID

	private TextDialog mCancelDialog; // 取消确认对话框

	TextView OrderLPN, OrderDetailNo, TrafficviolationTime;
	TextView TrafficViolationAddress, Reason, PenaltyMoney, Points, Fee;
	TextView orderAllCount;

	Button btnCancel, btnCommit;

	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agency_order_detail);
		this.context = this;

		initView();
		initTitle();
		initData();

		// Needs orderModel, which initData sets only when the Intent carries extras under
		// ORDER_ITEM.
		ChangeBottomBtn(orderModel.getOrderState());
	}

	/**
	 * 根据不同的订单状态显示于隐藏不同的按钮，及更改按钮的字样
	 * 
	 * @param orderState
	 */
	private void ChangeBottomBtn(OrderState orderState) {
		// Unpaid keeps both buttons with the commit label from the layout; handle-failed and
		// refund-failed show only commit, relabelled as a refund request; pay-failed shows both,
		// with commit relabelled to buy again.
		if (orderState == OrderState.O_S_UNPAY)// 未支付
		{
			btnCancel.setVisibility(View.VISIBLE);
			btnCommit.setVisibility(View.VISIBLE);
		} else if (orderState == OrderState.O_S_HANDLE_FILE || orderState == OrderState.O_S_REFUND_FAIL)// 已办理失败，申请退款
		{
			btnCancel.setVisibility(View.GONE);
			btnCommit.setVisibility(View.VISIBLE);
			btnCommit.setText(getString(R.string.agency_apply_refund));
		} else if (orderState == OrderState.O_S_PAY_FAIL)// 支付失败
		{
			btnCancel.setVisibility(View.VISIBLE);
			btnCommit.setVisibility(View.VISIBLE);
			btnCommit.setText(getString(R.string.rebuy));
		} else {
			// Hiding the whole bar means onClick only ever runs for the three state groups above.
			findViewById(R.id.layoutPayBottom).setVisibility(View.GONE);
		}
	}

	private void initView() {

		orderNum = (TextView) findViewById(R.id.order_num);
		orderTime = (TextView) findViewById(R.id.order_time);
		orderMoney = (TextView) findViewById(R.id.order_sum_money);
		orderState = (TextView) findViewById(R.id.order_state);
		orderStateInfo = (TextView) findViewById(R.id.state_info_dialog);

		OrderLPN = (TextView) findViewById(R.id.txtLPN);
		OrderDetailNo = (TextView) findViewById(R.id.txtOrderDetailNo);
		TrafficviolationTime = (TextView) findViewById(R.id.txtTrafficviolationTime);
		TrafficViolationAddress = (TextView) findViewById(R.id.txtTrafficViolationAddress);
		Reason = (TextView) findViewById(R.id.txtReason);
		PenaltyMoney = (TextView) findViewById(R.id.txtPenaltyMoney);
		Points = (TextView) findViewById(R.id.txtPoints);
		Fee = (TextView) findViewById(R.id.txtFee);

		orderAllCount = (TextView) findViewById(R.id.agency_order_all_count);

		btnCancel = (Button) findViewById(R.id.btnPrevStep);
		btnCommit = (Button) findViewById(R.id.btnSubmitOrder);
		btnCancel.setOnClickListener(this);
		btnCommit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Follows the same state mapping as ChangeBottomBtn; for any other state the commit button
		// does nothing.
		switch (v.getId()) {
		case R.id.btnPrevStep:
			cancelOrder(orderModel.getOrderId());
			break;

		case R.id.btnSubmitOrder:
			OrderState orderState = orderModel.getOrderState();
			if (orderState == OrderState.O_S_UNPAY) {
				payOrder(orderModel.getOrderId());
			} else if (orderState == OrderState.O_S_HANDLE_FILE || orderState == OrderState.O_S_REFUND_FAIL) {
				applyRefund(orderModel.getOrderId());
			} else if (orderState == OrderState.O_S_PAY_FAIL) { // 支付失败
				payOrder(orderModel.getOrderId());
			}
			break;
		}
	}

	@Override
	public void cancelOrder(String orderId) {
		// Without a network this returns after the helper has shown its toast, and no dialog
		// opens.
		if (NetTools.isNetworkAvailableWithToast(this)) {
			MobclickAgent.onEvent(this, "4_2_6_2");
			mCancelOrderId = orderId;
			// The dialog is created once and reused; content and both listeners are set again on
			// every call.
			if (mCancelDialog == null) {
				mCancelDialog = new TextDialog(this);
			}
			mCancelDialog.setContent(getString(R.string.agency_cancel_order_tip)).showTitle(R.string.tip);
			mCancelDialog.setContentTextBg(R.color.order_pay_count);
			mCancelDialog.showButton2(getString(R.string.confirm), new OnClickListener() {
				public void onClick(View view) {
					mCancelDialog.cancel();
					cancelOrderRequest(mCancelOrderId);
				}
			});
			mCancelDialog.showButton1(getString(R.string.cancel), new OnClickListener() {
				public void onClick(View view) {
					mCancelDialog.cancel();
				}
			});
			mCancelDialog.show();
		}
	}

	@Override
	public void payOrder(String orderId) {
		if (NetTools.isNetworkAvailableWithToast(this)) {
			MobclickAgent.onEvent(this, "4_2_6_3");
			mPayingOrderId = orderId;
			// Built only on first use; its listeners read mPayingOrderId at click time, so a
			// reused dialog pays the latest order id.
			if (mPayDialog == null) {
				mPayDialog = new PayDialog(this);
				mPayDialog.setZhifubaoClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mIsSingleOrder) {
							MobclickAgent.onEvent(context, "4_2_6_3_1"); // 支付宝（单个支付）
						} else {
							MobclickAgent.onEvent(context, "4_2_6_4_1"); // 支付宝（全部支付）
						}
						// Hands the chosen pay type (1 here, 3 for the other button) to pay, then
						// closes the dialog.
						pay(mPayingOrderId, 1);
						mPayDialog.cancel();
					}
				});
				mPayDialog.setYinlianClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mIsSingleOrder) {
							MobclickAgent.onEvent(context, "4_2_6_3_2"); // 银联（单个支付）
						} else {
							MobclickAgent.onEvent(context, "4_2_6_4_2"); // 银联（全部支付）
						}
						pay(mPayingOrderId, 3);
						mPayDialog.cancel();
					}
				});
				mPayDialog.setCancelClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mPayDialog.cancel();
					}
				});
			}
			mPayDialog.show();
		}
	}

	@Override
	public void applyRefund(String orderId) {
		MobclickAgent.onEvent(this, "4_2_6_5_1");
		Intent i = new Intent(this, RefundActivity.class);
		i.putExtra(RefundActivity.ORDER_ID, orderId);
		// Request code 1 is the value onActivityResult checks for to finish after a refund.
		startActivityForResult(i, 1);
	}

	private void cancelOrderRequest(String orderId) {
		showProgressDlg(R.string.agency_canceling_order);
		CancelAgencyOrderNetTask engine = new CancelAgencyOrderNetTask(orderId);
		// TAG_CANCEL_ORDER is the tag that sends the task's result into the cancel branches of
		// onTaskRunSuccessful and onTaskRunError.
		NetTask mCancelOrderNetTask = new NetTask(this, engine, TAG_CANCEL_ORDER);
		mCancelOrderNetTask.setListener(this);
		new Thread(mCancelOrderNetTask).start();
	}

	protected void createProgressDialog() {
		mProgressDialog = new ProgressDialog(this);
		// Back dismisses the dialog, but a touch outside it does not; dismissing it does not stop
		// the running task.
		mProgressDialog.setCancelable(true);
		mProgressDialog.setCanceledOnTouchOutside(false);
	}

	public void showProgressDlg(int resId) {
		if (mProgressDialog == null) {
			createProgressDialog();
		}
		mProgressDialog.setMessage(getString(resId));
		// Calling again while the dialog is open only swaps its message.
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	public void initData() {

		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			orderModel = (AgencyOrderModel) bundle.getSerializable(AgencyOrderDetailActivity.ORDER_ITEM);
			// Each header line appends its value to the label text already in the layout.
			orderNum.setText(orderNum.getText() + orderModel.getOrderId());
			orderTime.setText(orderTime.getText() + orderModel.getSubmitTime());
			orderMoney.setText(orderMoney.getText()
					+ getString(R.string.agency_order_fee, orderModel.getPenalty() + orderModel.getFee()));
			// A null state leaves only the label, with nothing appended.
			orderState.setText(orderState.getText() + (orderModel.getOrderState() == null ? "" : orderModel.getOrderState().getStateName()));

			initOrderState(orderModel.getOrderState());

			OrderLPN.setText(orderModel.getLpn());
			TrafficviolationTime.setText(orderModel.getDate());
			TrafficViolationAddress.setText(orderModel.getLocation());
			Reason.setText(orderModel.getReason());
			PenaltyMoney.setText(getString(R.string.agency_order_fee, orderModel.getPenalty()));
			Points.setText(getString(R.string.agency_order_point, orderModel.getPoints()));
			Fee.setText(getString(R.string.agency_order_fee, orderModel.getFee()));

			orderAllCount.setText(getString(R.string.agency_all_count, orderModel.getPenalty() + orderModel.getFee()));
		}
	}

	/**
	 * Sets the state colour for two groups: pay-confirmed, handling, handled and refund states in
	 * one colour, and unpaid or failure states in another. Info text appears only for handling,
	 * handle-failed and refund-failed. It uses the model's failure reason when that is non-empty,
	 * else a default string; for example, handling with an empty reason shows order_handing_info.
	 * Other states keep the layout's colour and info visibility.
	 */
	private void initOrderState(OrderState State) {
		if (State == OrderState.O_S_PAY_CONFIRM || State == OrderState.O_S_HANDLEING
				|| State == OrderState.O_S_HANDLE_SUCCESS || State == OrderState.O_S_REFUND
				|| State == OrderState.O_S_REFUND_SUCCESS) {
			orderState.setTextColor(getResources().getColor(R.color.home_tab_text_selected));
			if (State == OrderState.O_S_HANDLEING)// 办理中
			{
				orderStateInfo.setVisibility(View.VISIBLE);
				orderStateInfo
						.setText((orderModel != null && !TextUtils.isEmpty(orderModel.getFailureReason())) ? orderModel
								.getFailureReason() : getString(R.string.order_handing_info));
			} else {
				orderStateInfo.setVisibility(View.GONE);
			}
		} else if (State == OrderState.O_S_UNPAY || State == OrderState.O_S_PAY_FAIL
				|| State == OrderState.O_S_HANDLE_FILE || State == OrderState.O_S_REFUND_FAIL) {
			orderState.setTextColor(getResources().getColor(R.color.order_pay_count));

			if (State == OrderState.O_S_HANDLE_FILE || State == OrderState.O_S_REFUND_FAIL) {
				orderStateInfo.setVisibility(View.VISIBLE);
				orderStateInfo.setText((orderModel != null && !TextUtils.isEmpty(orderModel.getFailureReason())) ? orderModel
						.getFailureReason() : getString(R.string.order_handfail_info));
			} else {
				orderStateInfo.setVisibility(View.GONE);
			}
		}
	}

	protected void initTitle() {
		TitleBarLayout mTitleLayout = (TitleBarLayout) findViewById(R.id.title_layout);
		mTitleLayout.showBackIndicator(true);
		mTitleLayout.showNavigation(false);
		mTitleLayout.setTitleText(getString(R.string.order_detail));
		mTitleLayout.setTitleBarListener(this);
	}

	private void pay(String orderId, int payType) {
		if (payHandler == null) {
			// Created lazily, and the callback is set once, so onPaycallback and
			// onPayErrorcallback receive every later payment's result.
			payHandler = new OrderPayHandler(this);
			payHandler.setPayCallback(this);
		}
		// The first argument is always 1 here; only the order id and pay type vary.
		payHandler.payOrder(1, orderId, payType);
	}

	@Override
	public void onBackClick() {
		// Neither call sets a result, so the caller gets whatever result was set before, if any.
		this.onBackPressed();
		finish();
	}

	@Override
	public void onNaviItemClick(int position) {

	}

	@Override
	public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {
		// Only the cancel tag checks the result data; a task with TAG_SUCCESS_ORDER goes straight
		// back.
		if (tag == TAG_CANCEL_ORDER)// 取消订单
		{
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			SimpleResultData resultData = (SimpleResultData) engine.getResultData();
			// A null result only dismisses the progress dialog and keeps the screen open.
			if (resultData != null) {
				// A non-zero error code shows the server's tip and stays; zero returns with
				// TAG_CANCEL_ORDER.
				if (resultData.getErrorCode() != 0) {
					Toast.makeText(context, resultData.getErrorTip(), Toast.LENGTH_SHORT).show();
				} else {
					goBackToAgencyManage(TAG_CANCEL_ORDER);
				}
			}
		} else if (tag == TAG_SUCCESS_ORDER) {
			goBackToAgencyManage(TAG_SUCCESS_ORDER);
		}
	}

	/**
	 * The Intent only carries the outcome tag and order id back through setResult; the order id
	 * uses RefundActivity's key so both overloads share one format.
	 */
	public void goBackToAgencyManage(int data) {
		Intent intent = new Intent(this, AgencyOrderManagerActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt(ORDER_STATE, data);
		bundle.putString(RefundActivity.ORDER_ID, orderModel.getOrderId());
		intent.putExtras(bundle);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/**
	 * Used after a refund, where the order id comes from RefundActivity's result instead of
	 * orderModel.
	 */
	public void goBackToAgencyManage(int data, String orderId) {
		Intent intent = new Intent(this, AgencyOrderManagerActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt(ORDER_STATE, data);
		bundle.putString(RefundActivity.ORDER_ID, orderId);
		intent.putExtras(bundle);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	public void onTaskRunError(int tag) {
		// Failures from other tags are ignored; a cancel failure dismisses the progress dialog and
		// shows a toast.
		if (tag == TAG_CANCEL_ORDER) {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			Toast.makeText(context, "取消订单失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onTaskRunCanceled(int tag) {

	}

	@Override
	public void onPaycallback(int state) {
		// States 1 and 3 return TAG_SUCCESS_ORDER and state 2 returns TAG_CANCEL_ORDER; any other
		// value leaves the screen open.
		switch (state) {
		case 1:
			goBackToAgencyManage(TAG_SUCCESS_ORDER);
			break;
		case 2:
			goBackToAgencyManage(TAG_CANCEL_ORDER);
			break;
		case 3:
			goBackToAgencyManage(TAG_SUCCESS_ORDER);
			break;
		}
	}

	@Override
	public void onPayErrorcallback(int error, String detail) {
		// A payment error also finishes with TAG_SUCCESS_ORDER, the same tag as states 1 and 3.
		goBackToAgencyManage(TAG_SUCCESS_ORDER);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK for request code 1 from applyRefund is handled, and data is read without
		// a null check.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1) {
				goBackToAgencyManage(TAG_SUCCESS_ORDER, data.getStringExtra(RefundActivity.ORDER_ID));
			}
		}
	}

}
