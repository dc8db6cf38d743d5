/*
 * Lets the user pay for an agency order. When the activity is created, it reads the order ids,
 * serial number, login type and total price from the host activity's intent. It fills the name and
 * phone from per-user SharedPreferences and wires the radio buttons and buy button to onClick.
 * Pressing buy checks the network, logs an analytics event chosen by login type, creates an
 * OrderPayHandler on first use with this fragment as its callback, and starts payment with the
 * serial number. The handler reports back through onPaycallback or onPayErrorcallback, which write
 * a "buy_result" extra into the host intent and swap in a result fragment that reads it.
 */
package com.android.cheyooh.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.cheyooh.Models.UserInfo;
import com.android.cheyooh.pay.OrderPayHandler;
import com.android.cheyooh.util.LogUtil;
import com.android.cheyooh.util.NetTools;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.dialog.TextDialog;
import com.umeng.analytics.MobclickAgent;

public class WzAgencyPayFragment extends WzAgencyBaseFragment implements OrderPayHandler.IPayCallBack {

    /**
     * Keys into the per-user SharedPreferences file that initUserInfo reads; that file is named by
     * the logged-in user id.
     */
    public static final String KEY_TRUENAME = "key_trueName";
    public static final String KEY_PHONENUMBER = "key_phonebumber";

    /**
     * Flipped on each click of radioBtnZhifubao; it starts true while that button is shown
     * checked.
     */
    private boolean isZhifubaoChecked = true;

    private Button btnBuy;
    private RadioButton radioBtnZhifubao;
    private RadioButton radioBtnYinLian;

    private OrderPayHandler payHandler;
    private String orderIds;
    private String serialNo;

    private TextDialog mCancelPayDialog;
    /**
     * Set to true when the handler reports state 4, and returned by isHasShowCancelPayDialog.
     */
    private boolean isPayCancel = false;

    // 登录类型：1 注册用户，2 手机登录，3 游客
    private int loginType = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.agency_pay;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        orderIds = mActivity.getIntent().getStringExtra("order_ids");
        // serialNo is what payOrder is later called with, so a missing extra leaves it null at
        // payment time.
        serialNo = mActivity.getIntent().getStringExtra("serialNo");
        // Defaults to 1 when the extra is absent; the value picks which analytics event ids are
        // sent on buy and on success.
        loginType = mActivity.getIntent().getIntExtra("loginType", 1);
        btnBuy = (Button) mFragmentView.findViewById(R.id.btnBuy);
        radioBtnZhifubao = (RadioButton) mFragmentView.findViewById(R.id.radioBtnZhifubao);
        radioBtnYinLian = (RadioButton) mFragmentView.findViewById(R.id.radioBtnYinLian);

        //默认选中支付宝
        mFragmentView.findViewById(R.id.ll_unionpay).setVisibility(View.GONE);
        // The ll_unionpay row is hidden just above, so the first option starts as the only visible
        // and checked choice.
        radioBtnZhifubao.setChecked(true);
        radioBtnYinLian.setChecked(false);

        radioBtnZhifubao.setOnClickListener(this);
        radioBtnYinLian.setOnClickListener(this);
        btnBuy.setOnClickListener(this);

        initUserInfo();
    }

    private void initUserInfo() {
        String uid = UserInfo.getUserLogInId(mActivity);
        // Each account keeps its own name and phone because the file is named by the login id;
        // unset values read as null and leave the layout's default text.
        SharedPreferences sp = mActivity.getSharedPreferences(uid, Context.MODE_PRIVATE);
        String trueName = sp.getString(KEY_TRUENAME, null);
        String phoneNumber = sp.getString(KEY_PHONENUMBER, null);
        if (!TextUtils.isEmpty(phoneNumber)) {
            ((TextView) mFragmentView.findViewById(R.id.phonenumber)).setText(phoneNumber);
        }

        if (!TextUtils.isEmpty(trueName)) {
            ((TextView) mFragmentView.findViewById(R.id.username)).setText(trueName);
        }

        // 将订单价格传入界面
        String totalPrice = mActivity.getIntent().getStringExtra("total_price");
        // For example, an extra of "120.00" becomes the wz_agency_pay_sign_rmb string followed by
        // "120.00"; an absent or empty extra leaves the payMoney text untouched.
        if (!TextUtils.isEmpty(totalPrice)) {
            totalPrice = getString(R.string.wz_agency_pay_sign_rmb) + totalPrice;
            ((TextView) mFragmentView.findViewById(R.id.payMoney)).setText(totalPrice);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.radioBtnZhifubao:
                // The flag is flipped before the check. From the initial true, the first click
                // takes the else branch: the first option is checked and buy is enabled. The
                // second click checks the other option and disables buy with the wz_agency_pay
                // background, and further clicks keep alternating.
                isZhifubaoChecked = !isZhifubaoChecked;
                if (isZhifubaoChecked) {
                    radioBtnZhifubao.setChecked(false);
                    radioBtnYinLian.setChecked(true);
                    btnBuy.setEnabled(false);
                    btnBuy.setBackgroundResource(R.drawable.wz_agency_pay);
                } else {
                    radioBtnZhifubao.setChecked(true);
                    radioBtnYinLian.setChecked(false);
                    btnBuy.setEnabled(true);
                    btnBuy.setBackgroundResource(R.drawable.agency_pay_btn_selector);
                }
                break;
            case R.id.radioBtnYinLian:
                // Only the check marks change here; isZhifubaoChecked and the buy button's enabled
                // state stay as they were.
                radioBtnZhifubao.setChecked(false);
                radioBtnYinLian.setChecked(true);
                break;

            case R.id.btnBuy:
                // 检测网络
                if (NetTools.isNetworkAvailableWithToast(mActivity)) {
                    // 上传统计数据
                    if (loginType == 1) {
                        // Event ids differ for login types 1, 2 and 3; any other type logs
                        // nothing, but payment still starts.
                        MobclickAgent.onEvent(mActivity, "1_9_2_3_4");
                    } else if (loginType == 2) {
                        MobclickAgent.onEvent(mActivity, "1_9_2_3_5_1");
                    } else if (loginType == 3) {
                        MobclickAgent.onEvent(mActivity, "1_9_2_3_5_2_1_1");
                    }
                    // payType is always 1, whichever radio button is checked.
                    int payType = 1;
                    // Created once and reused, so repeated presses share one handler that keeps
                    // this fragment as its callback.
                    if (payHandler == null) {
                        payHandler = new OrderPayHandler(mActivity);
                        payHandler.setPayCallback(this);
                    }
                    payHandler.payOrder(0, serialNo, payType);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.e("onActivityResult ", "data :" + data);
        // Results that arrive before the first buy press are dropped because no handler exists
        // yet.
        if (payHandler != null) {
            payHandler.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPayErrorcallback(int state, final String tips) {
        // 2：购买失败
        mActivity.getIntent().putExtra("buy_result", 2);
        // Result 2 is stored in the host intent before the switch because the result fragment
        // reads "buy_result" from that intent when it is created. The progress dialog covers the
        // 1500 ms delay and is dismissed after the replacement.
        final ProgressDialog progressDialog = new ProgressDialog(mActivity);
        progressDialog.show();
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                replaceFragment(new WzAgencyPayResultFragment(WzAgencyPayFragment.this.context));
                progressDialog.dismiss();
            }
        }, 1500);
    }

    @Override
    public void onPaycallback(int state) {
        // 4：用户取消，1：支付成功
        if (state == 4) {
            isPayCancel = true;
        } else {
            // Success events are sent only for state 1; other non-cancel states go straight to the
            // result page.
            if (state == 1) {
                // 上传统计数据
                if (loginType == 1) {
                    MobclickAgent.onEvent(mActivity, "1_9_2_3_4_1");
                } else if (loginType == 2) {
                    MobclickAgent.onEvent(mActivity, "1_9_2_3_5_1_1");
                } else if (loginType == 3) {
                    MobclickAgent.onEvent(mActivity, "1_9_2_3_5_2_1_1_1");
                }
            }
            mActivity.getIntent().putExtra("buy_result", state);
            // This fragment is passed in so the result page's rebuy button can bring the same
            // instance back.
            replaceFragment(new WzAgencyPayResultFragment(WzAgencyPayFragment.this));
        }
    }

    @Override
    public boolean isHasShowCancelPayDialog() {
        // Stays true once a cancel has been received, since nothing here sets it back to false.
        return isPayCancel;
    }

    private void payCancelDialog() {
        // The dialog is built on the first call and reused afterwards.
        if (mCancelPayDialog == null) {
            mCancelPayDialog = new TextDialog(mActivity);
            mCancelPayDialog.setContent(getString(R.string.pay_cancel_order_tip)).showTitle(R.string.tip);
            mCancelPayDialog.setContentTextBg(R.color.order_pay_count);
            mCancelPayDialog.showButton2(mActivity.getResources().getString(R.string.confirm),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mCancelPayDialog.cancel();
                        }
                    });
            // Button 1 asks the handler to pay again before closing, so payHandler must already
            // exist by then; button 2 only closes the dialog.
            mCancelPayDialog.showButton1(mActivity.getResources().getString(R.string.cancel),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            payHandler.rePayOrder();
                            mCancelPayDialog.cancel();
                        }
                    });
        }
        mCancelPayDialog.show();
    }
}
