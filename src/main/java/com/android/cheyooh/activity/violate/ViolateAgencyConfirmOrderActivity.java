/*
 * Confirms a batch of selected traffic violations before paying for an agency service. The
 * violations arrive as an intent extra; they are sorted, and a background task totals their fines
 * and fees. They are shown in a list whose header holds the totals and a form for name, phone
 * number and SMS verification code. Requesting a code starts a one-second timer that drives a
 * cooldown through a Handler, and a network request whose result is stored in mPhoneVerifyCode and
 * prefilled into the code field. Pay validates the form, submits the violation ids, and on error
 * code 0 opens the payment screen with the returned order id and total cost.
 */
package com.android.cheyooh.activity.violate;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cheyooh.Models.TrafficViolation;
import com.android.cheyooh.Models.UserInfo;
import com.android.cheyooh.Models.pay.OrderInfoModel;
import com.android.cheyooh.Models.violate.ViolateAgencyOrderReq;
import com.android.cheyooh.Models.violate.ViolationComparator;
import com.android.cheyooh.activity.BaseActivity;
import com.android.cheyooh.activity.pay.PayOrderActiveBaseActivity;
import com.android.cheyooh.activity.pay.PayOrderAgencyActiveActivity;
import com.android.cheyooh.adapter.violate.ViolateAgencyConfirmDetailAdapter;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.pay.PhoneVerifyCodeEngine;
import com.android.cheyooh.network.engine.violate.ViolateAgencySubmitOrderNetEngine;
import com.android.cheyooh.network.resultdata.pay.PhoneVerifyCodeResultData;
import com.android.cheyooh.network.resultdata.violate.ViolateAgencySubmitOrderResultData;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.util.ActivityUtil;
import com.android.cheyooh.util.CheckPhoneVerifyCode;
import com.android.cheyooh.util.LogUtil;
import com.android.cheyooh.util.NetTools;
import com.android.cheyooh.util.StringUtil;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.CommentEditText;
import com.android.cheyooh.view.titlebar.TitleBarLayout;

import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ViolateAgencyConfirmOrderActivity extends BaseActivity implements TitleBarLayout.TitleBarListener, View.OnClickListener,
        NetTask.NetTaskListener {
    /**
     * Intent extra key; its value must be a serialized List of TrafficViolation, which
     * getIntentData casts without a check.
     */
    public static String SELECTED_VIOLATE = "selected_violate";

    private List<TrafficViolation> violateList;
    private ListView agencyListview;
    private View mHeaderView;
    private ViolateAgencyConfirmDetailAdapter mAdapter;
    private TextView agencyCount, agencyFine, agencyFee, agencyMoneyTotal;
    /**
     * Written by CalculateTotal on a worker thread and read by showPayInfo from onPostExecute once
     * the sums are complete.
     */
    int fineTotal = 0;
    int agencyTotal = 0;

    private EditText nameEdit;
    private CommentEditText phoneEdit; // 手机号
    private CommentEditText verifyEdit; // 验证码
    private TextView getVerify;// 获取验证码
    private Timer timer;
    /**
     * Stays null until the first successful SMS response; verifyCodeValidation and checkInputInfo
     * both treat null as an invalid code.
     */
    private CheckPhoneVerifyCode mPhoneVerifyCode;// 请求回来的短信验证码

    private final static int REMAIN_TIME = 60;// 等待时间
    /**
     * Equals REMAIN_TIME only when no countdown is running, which the phone text watcher uses to
     * decide whether it may re-enable the code button.
     */
    private int remainTime = REMAIN_TIME;

    /**
     * Tags passed to each NetTask so onTaskRunSuccessful can tell which request a callback belongs
     * to.
     */
    private static final int NET_TAG_SUBMIT_ORDER = 0x100;// 提交订单
    private static final int NET_TAG_SMS_VERIFYCODE = 0x101;// 短信验证码获取
    private static final int NET_TAG_GET_BINDPHONE = 0x102;// 获取绑定手机号

    /**
     * Built in a field initializer, so it is tied to the thread that creates the activity; the
     * timer thread only posts what codes here and all view changes happen in handleMessage. Code
     * 0x000 shows the seconds left, and 0x001 ends the cooldown.
     */
    private Handler VerifyCodeHander = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0x000:
                getVerify.setText(getString(R.string.reload_verifycode_wait, remainTime));
                break;
            case 0x001:
                // Stops further ticks, then resets remainTime so the phone watcher may enable the
                // button again.
                if (timer != null) {
                    timer.cancel();
                }
                remainTime = REMAIN_TIME;
                getVerify.setEnabled(true);
                getVerify.setText(getString(R.string.reload_verifycode));
                break;
            default:
                break;
            }
        };
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_violate_agency_confirm;
    }

    @Override
    protected void getIntentData() {
        // Only when extras exist is the list read, sorted and totalled; otherwise violateList
        // keeps its previous value.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            violateList = (List<TrafficViolation>) bundle.getSerializable(SELECTED_VIOLATE);
            // Sorted before the adapter is built in initView, so rows and the plate shown in
            // initData follow ViolationComparator order.
            Collections.sort(violateList, new ViolationComparator());
            // Totals are computed off the UI thread; showPayInfo runs from onPostExecute
            // afterwards.
            new CalculateTotal().execute(violateList);
        }
    }

    protected void initView() {
        agencyListview = (ListView) findViewById(R.id.agency_listview);
        // The header carries both the payment summary and the input form, so every field below is
        // looked up on it rather than on the activity.
        mHeaderView = getLayoutInflater().inflate(R.layout.layout_agency_confirm_header, null);
        agencyCount = (TextView) mHeaderView.findViewById(R.id.agency_count);
        agencyFine = (TextView) mHeaderView.findViewById(R.id.agency_fine);
        agencyFee = (TextView) mHeaderView.findViewById(R.id.agency_fee);
        agencyMoneyTotal = (TextView) mHeaderView.findViewById(R.id.agency_money_total);

        nameEdit = (EditText) mHeaderView.findViewById(R.id.agency_order_user_name);
        phoneEdit = (CommentEditText) mHeaderView.findViewById(R.id.agency_order_user_phone);
        verifyEdit = (CommentEditText) mHeaderView.findViewById(R.id.agency_order_verifycode);
        getVerify = (TextView) mHeaderView.findViewById(R.id.agency_order_get_verifycode);
        getVerify.setOnClickListener(this);

        guideImage = (ImageView) findViewById(R.id.agency_order_guide);
        guideImage.setOnClickListener(this);

        findViewById(R.id.agency_order_pay).setOnClickListener(this);
        // The header is added before setAdapter, which older ListView versions require for headers
        // to appear.
        agencyListview.addHeaderView(mHeaderView);
        mAdapter = new ViolateAgencyConfirmDetailAdapter(mContext, violateList);
        agencyListview.setAdapter(mAdapter);
        initListener();

    }

    @Override
    protected void initTitle() {
        TitleBarLayout titleLayout = (TitleBarLayout) findViewById(R.id.title_layout);
        titleLayout.setTitleBarListener(this);
    }

    @Override
    protected void initData() {
        ((TextView) mHeaderView.findViewById(R.id.agency_car_lpn)).setText(violateList.get(0).getLpn());
        // The guide stays visible on every visit until it is tapped, which writes the flag false.
        if (getFirstIntoThisActivity(mContext)) {
            guideImage.setVisibility(View.VISIBLE);
        }
    }

    private void initListener() {

        // On losing focus the phone field is checked only to update its status drawable; nothing
        // is blocked.
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    phoneNumberValidation(phoneEdit.getText().toString());
                }
            }
        });
        verifyEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    verifyCodeValidation();
                }
            }
        });
        // A valid number enables the code button only when no countdown is active, so editing the
        // phone cannot cut a cooldown short; an invalid number always disables it.
        phoneEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (phoneNumberValidation(s.toString())) {
                    if (remainTime == REMAIN_TIME) {
                        getVerify.setEnabled(true);
                    }
                } else {
                    getVerify.setEnabled(false);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Revalidates on every change, including the programmatic setText when a code arrives.
        verifyEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                verifyCodeValidation();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * The count is the whole list size, while the sums include only items CalculateTotal counted.
     * Example: two status-0 violations with penalties 200 and 100 and fees 30 each show 2条, 300元,
     * 60元 and 360元.
     */
    public void showPayInfo() {
        agencyCount.setText(violateList.size() + "条");
        agencyFine.setText(fineTotal + "元");
        agencyFee.setText(agencyTotal + "元");
        agencyMoneyTotal.setText((fineTotal + agencyTotal) + "元");
    }

    private void getCheckPhoneVerifyCode() {
        String userPhone = phoneEdit.getText().toString().trim();
        // Requires exactly 11 characters after trimming; this check is separate from
        // StringUtil.isMobile.
        if (!TextUtils.isEmpty(userPhone) && userPhone.length() == 11) {
            // First tick runs immediately, so remainTime drops to 59 at once; about 59 seconds
            // later it reaches 0 and message 0x001 resets the button.
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    remainTime--;
                    if (remainTime <= 0) {
                        VerifyCodeHander.sendEmptyMessage(0x001);
                    } else {
                        VerifyCodeHander.sendEmptyMessage(0x000);
                    }
                }
            }, 0, 1000);
            // Disabled before the request goes out so further taps cannot start another timer
            // during the cooldown.
            getVerify.setEnabled(false);
            requestVerifyCode(userPhone);
        } else {
            Toast.makeText(mContext, getString(R.string.pay_input_phonenum_error), Toast.LENGTH_SHORT).show();
        }
    }

    private void requestVerifyCode(String userPhone) {
        PhoneVerifyCodeEngine engine = new PhoneVerifyCodeEngine(userPhone);
        NetTask verifyCodeTask = new NetTask(mContext, engine, NET_TAG_SMS_VERIFYCODE);
        verifyCodeTask.setListener(this);
        // The NetTask runs on its own thread and reports back through this activity's
        // NetTaskListener methods with the SMS tag.
        new Thread(verifyCodeTask).start();
    }

    /**
     * 手机号验证
     */
    private boolean phoneNumberValidation(String phoneNumber) {
        // Returns true only for non-empty text accepted by StringUtil.isMobile; both outcomes set
        // the same drawable, differing only in the last argument.
        boolean isValid = false;
        if (!TextUtils.isEmpty(phoneNumber)) {
            if (StringUtil.isMobile(phoneNumber)) {
                isValid = true;
                ActivityUtil.setEditTextDrawable(this, phoneEdit, R.drawable.ic_check_ok, 2);
            } else {
                ActivityUtil.setEditTextDrawable(this, phoneEdit, R.drawable.ic_check_ok, 4);
            }
        } else {
            ActivityUtil.setEditTextDrawable(this, phoneEdit, R.drawable.ic_check_ok, 4);
        }
        return isValid;
    }

    /**
     * 验证码验证
     */
    private boolean verifyCodeValidation() {
        // Returns false and leaves the drawable untouched when no code has arrived or the stored
        // code is not available; the check uses the phone currently typed, so a changed number
        // fails.
        boolean isValid = false;

        String phoneNum = phoneEdit.getText().toString().trim();
        if (mPhoneVerifyCode != null) {
            String verifyCode = verifyEdit.getText().toString().trim();
            if (mPhoneVerifyCode.isAvailable()) {
                if (!TextUtils.isEmpty(verifyCode)) {
                    if (mPhoneVerifyCode.checkValidVerifyCode(phoneNum, verifyCode)) {
                        isValid = true;
                        ActivityUtil.setEditTextDrawable(this, verifyEdit, R.drawable.ic_check_ok, 2);
                    } else {
                        ActivityUtil.setEditTextDrawable(this, verifyEdit, R.drawable.ic_check_ok, 4);
                    }
                } else {
                    ActivityUtil.setEditTextDrawable(this, verifyEdit, R.drawable.ic_check_ok, 4);
                }
            }
        }
        return isValid;
    }

    ImageView guideImage;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.agency_order_pay:
            // checkInputInfo shows its own toasts for each failing field, except a code mismatch,
            // which just returns false.
            if (checkInputInfo()) {
                submitOrder();
            }
            break;
        case R.id.agency_order_guide:
            guideImage.setVisibility(View.GONE);
            // Writes false under the same per-user preference file and key that
            // getFirstIntoThisActivity reads, so the guide is not shown again for this user id.
            SharedPreferences sp = mContext.getSharedPreferences(UserInfo.getUid(mContext), Context.MODE_PRIVATE);
            sp.edit().putBoolean("agency_confirm_order", false).commit();
            break;
        case R.id.agency_order_get_verifycode:
            // Focus moves to the code field and the keyboard is shown even when the phone number
            // was rejected and no request was sent.
            getCheckPhoneVerifyCode();
            // 获取焦点，弹出输入法
            if (null != verifyEdit) {
                verifyEdit.setFocusable(true);
                verifyEdit.setFocusableInTouchMode(true);
                verifyEdit.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(verifyEdit, 0);
            }
            break;
        default:
            break;
        }
    }

    public boolean checkInputInfo() {
        boolean isCheckOk = false;
        // Checks run in order of name, empty phone, phone format, empty code and code match; the
        // first failure stops the rest.
        if (trueNameValidation()) {
            if (TextUtils.isEmpty(phoneEdit.getText())) {
                Toast.makeText(mContext, "请填写手机号", Toast.LENGTH_SHORT).show();
            } else {
                String phoneNumber = phoneEdit.getText().toString().trim();
                if (!StringUtil.isMobile(phoneNumber)) {
                    Toast.makeText(mContext, "请填写正确的手机号码", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(verifyEdit.getText())) {
                    Toast.makeText(mContext, "请填写验证码", Toast.LENGTH_SHORT).show();
                } else {
                    isCheckOk = mPhoneVerifyCode != null
                            && mPhoneVerifyCode.checkValidVerifyCode(phoneEdit.getText().toString(), verifyEdit
                                    .getText().toString());
                }
            }
        }
        return isCheckOk;
    }

    /**
     * 请求数据并跳转到下一步
     */
    private void submitOrder() {
        // Returns early when no network is available.
        if (!NetTools.isNetworkAvailableWithToast(mContext)) {
            return;
        }
        if (violateList != null && violateList.size() > 0) {
            StringBuffer orderIdStr = new StringBuffer();
            ViolateAgencyOrderReq violateAgencyOrderReq;
            // Builds a comma-separated id list, for example ids 12 and 15 give "12,15," and the
            // substring below drops the trailing comma to "12,15"; the size check guarantees at
            // least one comma.
            for (TrafficViolation violateResultData : violateList) {
                orderIdStr.append(violateResultData.getTrafficViolationId()).append(",");
            }
            violateAgencyOrderReq = new ViolateAgencyOrderReq();
            violateAgencyOrderReq.setName(nameEdit.getText().toString().trim());
            violateAgencyOrderReq.setOrderId(orderIdStr.substring(0, orderIdStr.length() - 1));
            violateAgencyOrderReq.setPhoneNumber(phoneEdit.getText().toString().trim());

            ViolateAgencySubmitOrderNetEngine engine = new ViolateAgencySubmitOrderNetEngine(violateAgencyOrderReq);
            // The dialog is closed in the submit branch of onTaskRunSuccessful.
            createProgressDialog();
            ActivityUtil.requestData(mContext, engine, this, NET_TAG_SUBMIT_ORDER);
        }
    }

    /** 验证姓名是否合法 */
    private boolean trueNameValidation() {
        // Accepts a non-empty name of at most 7 characters that StringUtil.isChines accepts; an
        // empty or invalid name gets the same toast.
        boolean isValid = false;
        String trueName = nameEdit.getText().toString();
        if (!TextUtils.isEmpty(trueName)) {
            if (trueName.length() > 7 || !StringUtil.isChines(trueName)) {
                Toast.makeText(mContext, "请填写7个汉字以内的姓名", Toast.LENGTH_SHORT).show();
            } else {
                isValid = true;
            }
        } else {
            Toast.makeText(mContext, "请填写7个汉字以内的姓名", Toast.LENGTH_SHORT).show();
        }
        return isValid;
    }

    @Override
    public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {
        switch (tag) {
        case NET_TAG_SMS_VERIFYCODE:
            // Each received code is added to mPhoneVerifyCode, and only the newest one is
            // prefilled.
            PhoneVerifyCodeResultData resultData = (PhoneVerifyCodeResultData) engine.getResultData();
            if (resultData != null) {
                if (mPhoneVerifyCode == null) {
                    mPhoneVerifyCode = new CheckPhoneVerifyCode();
                }
                mPhoneVerifyCode.add(resultData.getVerifyCode());
                verifyEdit.setText(mPhoneVerifyCode.getNewestVerifyCode().getCaptcha());
                LogUtil.d("violate", "mPhoneVerifyCode received");
            }
            break;
        case NET_TAG_SUBMIT_ORDER:
            closeProgressDlg();
            if (engine.getResultData() != null) {
                // Error code 0 means success; any other code shows the server's error tip.
                if (engine.getResultData().getErrorCode() == 0) {
                    ViolateAgencySubmitOrderResultData violateResultData = (ViolateAgencySubmitOrderResultData) engine
                            .getResultData();
                    Intent intent = new Intent(mContext, PayOrderAgencyActiveActivity.class);
                    OrderInfoModel infoModel = new OrderInfoModel();
                    // The whole batch of violations is submitted as one order, so the count is
                    // fixed at 1.
                    infoModel.setCount(1);
                    infoModel.setOrderId(violateResultData.getOrderId());
                    infoModel.setTotalCost(violateResultData.getTotalCost());
                    intent.putExtra(PayOrderActiveBaseActivity.SUBMIT_ORDERINFO, infoModel);
                    intent.putExtra("agency_username", nameEdit.getText().toString());
                    intent.putExtra("agency_userphone", phoneEdit.getText().toString());
                    startActivity(intent);
                } else {
                    Toast.makeText(mContext, engine.getResultData().getErrorTip(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mContext, R.string.request_falid, Toast.LENGTH_SHORT).show();
            }
            break;
        }
    }

    @Override
    public void onTaskRunError(int tag) {
    }

    @Override
    public void onTaskRunCanceled(int tag) {
    }

    protected ProgressDialog mProgressDialog;

    /**
     * Cancelable with back but not by touching outside; each call replaces the stored dialog
     * reference.
     */
    protected ProgressDialog createProgressDialog() {
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(getResources().getString(R.string.loading_wait));
        mProgressDialog.show();
        return mProgressDialog;
    }

    /**
     * Clears the reference so repeated calls do nothing.
     */
    protected void closeProgressDlg() {
        if (mProgressDialog != null) {
            mProgressDialog.cancel();
            mProgressDialog = null;
        }
    }

    /**
     * 判断是否为第一次进入该页面
     */
    public boolean getFirstIntoThisActivity(Context context) {
        // Defaults to true when the key has never been written for this user id.
        SharedPreferences sp = context.getSharedPreferences(UserInfo.getUid(context), Context.MODE_PRIVATE);
        return sp.getBoolean("agency_confirm_order", true);
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onCloseClick() {

    }

    @Override
    public void onActionClick() {
        Toast.makeText(mContext, "服务指南", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNaviItemClick(int position) {

    }

    /**
     * Resets both totals before summing so a rerun does not add on top of old values, then adds
     * penalty and fee only for items whose status is 0.
     */
    public class CalculateTotal extends AsyncTask<List<TrafficViolation>, Void, Void> {

        @Override
        protected Void doInBackground(List<TrafficViolation>... params) {
            List<TrafficViolation> resultData = params[0];
            if (resultData != null) {
                agencyTotal = 0;
                fineTotal = 0;
                for (TrafficViolation item : resultData) {
                    if (item.getStatus() == 0) {
                        fineTotal += item.getPenalty();
                        agencyTotal += item.getFee();
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            showPayInfo();
        }

    }
}
