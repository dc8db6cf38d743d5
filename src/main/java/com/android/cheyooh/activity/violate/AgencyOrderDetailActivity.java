/*
 * Shows one traffic-violation agency order handed in through the launching intent and lets the
 * user act on it according to its state. onCreate binds views first, then fills them from the
 * order model, then picks the bottom buttons, because each step reads what the one before set up.
 * Cancelling goes through a confirm dialog, then a background NetTask whose listener callbacks
 * report back here. Refund opens RefundActivity with request code 1, and payment outcomes arrive
 * through the AliPay callbacks. Every finished action ends in goBackToAgencyManage, which returns
 * RESULT_OK with a state tag and order id and closes the screen.
 */
package com.android.cheyooh.activity.violate;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cheyooh.Models.violate.AgencyOrderModel;
import com.android.cheyooh.interfaces.IAgencyOrderDelegate;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.violate.CancelAgencyOrderNetTask;
import com.android.cheyooh.network.resultdata.SimpleResultData;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.pay.AliPay;
import com.android.cheyooh.pay.OrderPayHandler;
import com.android.cheyooh.util.NetTools;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.dialog.TextDialog;
import com.android.cheyooh.view.titlebar.TitleBarLayout;
import com.umeng.analytics.MobclickAgent;

public class AgencyOrderDetailActivity extends Activity implements TitleBarLayout.TitleBarListener, NetTask.NetTaskListener, View.OnClickListener, AliPay.IPayCallBack, IAgencyOrderDelegate {
    /**
     * Extra keys shared with callers: ORDER_ITEM carries the serialized order in, ORDER_STATE
     * carries the outcome tag back in the result bundle.
     */
    public static String ORDER_ITEM = "order_item";
    public static String ORDER_STATE = "order_state";
    /**
     * Outcome tags, used both as NetTask tags and as the ORDER_STATE value returned to the caller:
     * 1 means cancelled, 0 means succeeded.
     */
    public static int TAG_CANCEL_ORDER = 1;
    public static int TAG_SUCCESS_ORDER = 0;

    TextView OrderDetailNo;
    TextView OrderLPN;
    TextView TrafficviolationTime;
    TextView TrafficViolationAddress;
    TextView Reason;
    TextView PenaltyMoney;
    TextView Points;
    TextView Fee;

    TextView orderState;
    TextView orderNum;
    TextView orderStateInfo;
    TextView orderTime;
    TextView orderMoney;
    TextView orderAllCount;
    Context context;
    AgencyOrderModel orderModel;
    Button btnCancel;
    Button btnCommit;
    private ProgressDialog mProgressDialog;
    private TextDialog mCancelDialog;
    /**
     * Order id waiting for cancel confirmation; the reused dialog's confirm listener reads this
     * field at click time, so it always acts on the latest id.
     */
    private String mCancelOrderId;
    protected boolean mIsSingleOrder;
    /**
     * Created lazily by pay() and kept for later payments, with this activity registered as its
     * callback.
     */
    private OrderPayHandler payHandler;
    private String mPayingOrderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agency_order_detail);
        context = this;
        initView();
        initTitle();
        initData();


        // Needs orderModel, so it must run after initData.
        ChangeBottomBtn(orderModel.getOrderState());
    }

    /**
     * 更改btn
     * @param orderState
     */
    private void ChangeBottomBtn(AgencyOrderModel.OrderState orderState) {
        if (orderState == null){
            findViewById(R.id.layoutPayBottom).setVisibility(View.GONE);
        }else if (orderState == AgencyOrderModel.OrderState.O_S_UNPAY) {
            btnCancel.setVisibility(View.VISIBLE);
            btnCommit.setVisibility(View.VISIBLE);
        } else if (orderState == AgencyOrderModel.OrderState.O_S_HANDLE_FILE || orderState == AgencyOrderModel.OrderState.O_S_REFUND_FAIL) {
            btnCancel.setVisibility(View.GONE);
            btnCommit.setVisibility(View.VISIBLE);
            btnCommit.setText(getString(R.string.mall_order_action_refund));
        } else if (orderState == AgencyOrderModel.OrderState.O_S_PAY_FAIL) {
            btnCancel.setVisibility(View.VISIBLE);
            btnCommit.setVisibility(View.VISIBLE);
            btnCommit.setText(getString(R.string.rebuy));
        }else {
            findViewById(R.id.layoutPayBottom).setVisibility(View.GONE);
        }

    }

    /**
     * 各种实例
     */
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

    /**
     * btn点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        // The cancel button always cancels. The commit button's action depends on the order's
        // current state: pay when unpaid or payment failed, refund when handling failed or the
        // refund failed.
        switch (v.getId()){
            case R.id.btnPrevStep:
                cancelOrder(orderModel.getOrderId());
                break;
            case R.id.btnSubmitOrder:
                AgencyOrderModel.OrderState orderState = orderModel.getOrderState();
                if (orderState == AgencyOrderModel.OrderState.O_S_UNPAY) {
                    payOrder(orderModel.getOrderId());
                } else if ((orderState == AgencyOrderModel.OrderState.O_S_HANDLE_FILE) || (orderState == AgencyOrderModel.OrderState.O_S_REFUND_FAIL)) {
                    applyRefund(orderModel.getOrderId());
                }else if (orderState == AgencyOrderModel.OrderState.O_S_PAY_FAIL){
                        payOrder(orderModel.getOrderId());
                }
                break;
        }
    }

    /**
     * 取消订单
     * @param orderId
     */
    @Override
    public void cancelOrder(final String orderId) {
        // If the network check fails, nothing further happens and no dialog appears.
        if (NetTools.isNetworkAvailableWithToast(this)) {
            MobclickAgent.onEvent(this, "4_2_6_2");
            mCancelOrderId = orderId;
            // A single dialog instance is built once and reused, and its content and buttons are
            // reset on every call.
            if (mCancelDialog == null) {
                mCancelDialog = new TextDialog(this);
            }
            mCancelDialog.setContent(getString(R.string.agency_cancel_order_tip))
                    .showTitle(R.string.tip);
            mCancelDialog.setContentTextBg(R.color.order_pay_count);
            mCancelDialog.showButton2(getString(R.string.confirm), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCancelDialog.cancel();
                    cancelOrderRequest(mCancelOrderId);
                }
            });
            mCancelDialog.showButton1(getString(R.string.cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCancelDialog.cancel();
                }
            });
            mCancelDialog.show();
        }
    }

    /**
     * 支付
     * @param orderId
     */
    @Override
    public void payOrder(String orderId) {
        // After the network check passes, this only logs an analytics event and stores the order
        // id.
        if (NetTools.isNetworkAvailableWithToast(this)) {
            MobclickAgent.onEvent(this, "4_2_6_3");
            mPayingOrderId = orderId;
        }
    }

    /**
     * 退款
     * @param orderId
     */
    @Override
    public void applyRefund(String orderId) {
        //申请退款
        MobclickAgent.onEvent(this, "4_2_6_5_1");
        // Request code 1 is the value onActivityResult matches to forward the refund result.
        Intent i = new Intent(this, RefundActivity.class);
        i.putExtra(RefundActivity.ORDER_ID, orderId);
        startActivityForResult(i, 1);
    }

    /**
     * 取消订单请求
     * @param orderId
     */
    private void cancelOrderRequest(String orderId) {
        // The progress dialog stays up until onTaskRunSuccessful or onTaskRunError dismisses it
        // for TAG_CANCEL_ORDER.
        showProgressDlg(R.string.agency_canceling_order);
        CancelAgencyOrderNetTask engine = new CancelAgencyOrderNetTask(orderId);
        NetTask mCancelOrderNetTask = new NetTask(this, engine, TAG_CANCEL_ORDER);
        mCancelOrderNetTask.setListener(this);
        // The request runs on a new plain thread, and its outcome comes back through this
        // activity's NetTaskListener methods.
        new Thread(mCancelOrderNetTask).start();
    }

    /**
     * 创建进度条
     */
    protected void createProgressDialog() {
        mProgressDialog = new ProgressDialog(this);
        // The user can dismiss the dialog with back but not by touching outside it.
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Creates the dialog on first use. Later calls only change its message and call show() if it
     * is not already visible, so back-to-back calls never stack dialogs.
     */
    public void showProgressDlg(int resId) {
        if (mProgressDialog == null) {
            createProgressDialog();
        }
        mProgressDialog.setMessage(getString(resId));
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * 初始化数据源
     */
    public void initData() {
        // With no extras, the model is not read and no view is filled.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderModel = (AgencyOrderModel) bundle.getSerializable(ORDER_ITEM);
            // The first four values are appended to the label text already set in the layout, so
            // each line reads as label plus value.
            orderNum.setText(orderNum.getText() + orderModel.getOrderId());
            orderTime.setText(orderTime.getText() + orderModel.getSubmitTime());
            // The order total is the format argument getPenalty() + getFee(). It is passed through
            // the same fee format string as the separate fee line.
            orderMoney.setText(orderMoney.getText() + getString(R.string.agency_order_fee, orderModel.getPenalty() + orderModel.getFee()));
            orderState.setText(orderState.getText() + (orderModel.getOrderState() == null ? "" : orderModel.getOrderState().getStateName()));
            initOrderState(orderModel.getOrderState());
            OrderLPN.setText(orderModel.getLpn());
            TrafficviolationTime.setText(orderModel.getDate());
            TrafficViolationAddress.setText(orderModel.getLocation());
            Reason.setText(orderModel.getReason());
            PenaltyMoney.setText(getString(R.string.agency_order_fee, orderModel.getPenalty()));
            Points.setText(getString(R.string.agency_order_point, orderModel.getPoints()));
            Fee.setText(getString(R.string.agency_order_fee, orderModel.getFee()));
            orderAllCount.setText(getString(R.string.agency_all_count,orderModel.getPenalty()+orderModel.getFee()));
        }
    }

    /**
     * 初始化订单状态
     */
    private void initOrderState(AgencyOrderModel.OrderState State) {
        if (State == AgencyOrderModel.OrderState.O_S_PAY_CONFIRM
                || State == AgencyOrderModel.OrderState.O_S_HANDLEING
                || State == AgencyOrderModel.OrderState.O_S_HANDLE_SUCCESS
                || State == AgencyOrderModel.OrderState.O_S_REFUND
                || State == AgencyOrderModel.OrderState.O_S_REFUND_SUCCESS) {
            orderState.setTextColor(getResources().getColor(R.color.home_tab_text_selected));
            if (State == AgencyOrderModel.OrderState.O_S_HANDLEING) {
                orderStateInfo.setVisibility(View.VISIBLE);
                orderStateInfo.setText(orderModel != null && !TextUtils.isEmpty(orderModel.getFailureReason())
                        ? orderModel.getFailureReason() : getString(R.string.order_handing_info));
            } else {
                orderStateInfo.setVisibility(View.GONE);
            }
        } else if (State == AgencyOrderModel.OrderState.O_S_UNPAY
                || State == AgencyOrderModel.OrderState.O_S_PAY_FAIL
                || State == AgencyOrderModel.OrderState.O_S_HANDLE_FILE
                || State == AgencyOrderModel.OrderState.O_S_REFUND_FAIL) {
            orderState.setTextColor(getResources().getColor(R.color.order_pay_count));
            if (State == AgencyOrderModel.OrderState.O_S_HANDLE_FILE
                    || State == AgencyOrderModel.OrderState.O_S_REFUND_FAIL) {
                orderStateInfo.setVisibility(View.VISIBLE);
                orderStateInfo.setText(orderModel != null && !TextUtils.isEmpty(orderModel.getFailureReason())
                        ? orderModel.getFailureReason() : getString(R.string.order_handfail_info));
            } else {
                orderStateInfo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides the title bar's navigation items and routes its clicks to the TitleBarListener methods
     * below.
     */
    protected void initTitle() {
        TitleBarLayout mTitleLayout = (TitleBarLayout) findViewById(R.id.title_layout);
        mTitleLayout.showNavigation(false);
        mTitleLayout.setTitleText(getString(R.string.user_order_detail));
        mTitleLayout.setTitleBarListener(this);
    }

    /**
     * 发起代办订单支付
     * @param orderNo
     * @param payType
     */
    private void pay(String orderNo, int payType) {
        // The handler is built once, so the pay callback is registered only a single time.
        if (payHandler == null) {
            payHandler = new OrderPayHandler(this);
            payHandler.setPayCallback(this);
        }
        payHandler.payOrderByAgency(1, orderNo, payType);
    }

    @Override
    public void onBackClick() {
        // Runs the default back handling, then finish() closes the activity.
        onBackPressed();
        finish();

    }

    @Override
    public void onCloseClick() {

    }

    @Override
    public void onActionClick() {

    }

    @Override
    public void onNaviItemClick(int position) {

    }

    @Override
    public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {
        // Only the cancel task is handled with a dialog and an error check. The success tag
        // returns straight to the list.
        if (tag == TAG_CANCEL_ORDER) {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            SimpleResultData resultData = (SimpleResultData) engine.getResultData();
            // A null result dismisses the dialog and does nothing else. A non-zero error code
            // shows the server's tip and keeps the screen open. Zero returns the cancelled tag.
            if (resultData != null) {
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
     * 回到代办订单管理列表
     * @param data
     */
    public void goBackToAgencyManage(int data) {
        // Passes the shown order's id back with the tag. setResult must come before finish() so
        // the caller receives it.
        Intent intent = new Intent(this, AgencyOrderManagerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(ORDER_STATE, data);
        bundle.putString(RefundActivity.ORDER_ID, orderModel.getOrderId());
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Same as the other overload, but with an explicit id. It is used when the id comes from
     * RefundActivity's result rather than from the loaded model.
     */
    public void goBackToAgencyManage(int data, String orderId) {
        Intent intent = new Intent(this, AgencyOrderManagerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(ORDER_STATE, data);
        bundle.putString(RefundActivity.ORDER_ID, orderId);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onTaskRunError(int tag) {
        // On failure, the dialog is dismissed and a fixed retry message is shown, and the screen
        // stays open.
        if (tag == TAG_CANCEL_ORDER) {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            Toast.makeText(context, "取消订单失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onTaskRunCanceled(int tag) {

    }

    @Override
    public void onPayErrorcallback(int error, String detail) {
        // A payment error still returns TAG_SUCCESS_ORDER to the caller.
        goBackToAgencyManage(TAG_SUCCESS_ORDER);
    }

    /**
     * 根据RequestCode返回
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1, from applyRefund, is handled. It forwards the order id that
        // RefundActivity put in its result.
        if (resultCode == RESULT_OK) {//正常退出
            switch (requestCode) {
                case 1:
                    goBackToAgencyManage(TAG_SUCCESS_ORDER, data.getStringExtra(RefundActivity.ORDER_ID));
                    break;
            }
        }

    }

    /**
     * 支付回调
     * @param orderId
     * @param state
     */
    @Override
    public void onPaycallback(String orderId, int state) {
        // Payment states 1 and 3 return the success tag, and state 2 returns the cancelled tag.
        // Any other state leaves the screen open.
        switch (state) {
            case 1:
            case 3:
                goBackToAgencyManage(TAG_SUCCESS_ORDER);
                break;
            case 2:
                goBackToAgencyManage(TAG_CANCEL_ORDER);
                break;
        }
    }
}
