package com.android.cheyooh.activity.pay;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cheyooh.Models.UserInfo;
import com.android.cheyooh.Models.pay.OrderInfoModel;
import com.android.cheyooh.Models.pay.OrderPayModel;
import com.android.cheyooh.activity.BaseActivity;
import com.android.cheyooh.activity.user.UserLoginActivity;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.pay.BindUserPhoneEngine;
import com.android.cheyooh.network.engine.pay.GetUserBindPhoneEngine;
import com.android.cheyooh.network.engine.pay.PaySubmitOrderEngine;
import com.android.cheyooh.network.engine.pay.PhoneVerifyCodeEngine;
import com.android.cheyooh.network.resultdata.pay.GetUserBindPhoneResultData;
import com.android.cheyooh.network.resultdata.pay.PaySubmitOrderResultData;
import com.android.cheyooh.network.resultdata.pay.PhoneVerifyCodeResultData;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.util.ActivityUtil;
import com.android.cheyooh.util.CheckPhoneVerifyCode;
import com.android.cheyooh.util.LogUtil;
import com.android.cheyooh.util.StringUtil;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.CommentEditText;
import com.android.cheyooh.view.titlebar.TitleBarLayout;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PaySubmitOrderActivity extends BaseActivity implements View.OnClickListener, TitleBarLayout.TitleBarListener, NetTask.NetTaskListener {

    /**
     * Extra key under which callers must pass the OrderPayModel to be paid.
     */
    public static final String PAY_SUBMIT_ORDER_MODEL = "submit_pay_model";
    /**
     * Request code used when the login screen is opened from the clickable login text.
     */
    public static final int TAG_PAY_ORDER_REQUEST = 0x77;
    public static int REQUEST_SUBMIT_ORDER = 0x88;
    private String PORT_mall_submit_order = "mall_submit_order";//提交订单契约

    /**
     * Set only by a successful bind-phone task; orderInfoSubmit reads its phone when the
     * bound-phone layout is showing.
     */
    GetUserBindPhoneResultData bindPhoneResultData;
    /**
     * Created lazily on the first SMS code reply and collects every code received afterwards;
     * while it is null, submitting from the code-entry layout is refused.
     */
    CheckPhoneVerifyCode mPhoneVerifyCode;
    OrderPayModel payModel;
    TextView orderName,orderUnitPrice, orderCount, orderTotalPrice, orderPayPrice;
    TextView redirectToLogin;
    LinearLayout verifyCodeLayout;
    LinearLayout userInfoLayout;
    Button orderGetVerifyCode, orderSubmit;
    CommentEditText orderPhone,orderVerifyCode;
    TextView userBindPhone;
    ProgressDialog progressDialog;
    /**
     * Tags let the shared NetTask callbacks tell which request finished; the bind-phone task in
     * orderInfoSubmit uses tag 0, which matches none of them.
     */
    public static final int NET_TAG_SMS_VERIFYCODE = 0x10;
    public static final int NET_TAG_GET_BINDPHONE = 0x11;

    public static final int NET_TAG_SUBMIT_ORDER = 0x12;

    /**
     * A new Timer is created for each code request and cancelled by VerifyCodeHander when the
     * countdown ends.
     */
    Timer timer;

    public static final int REMAIN_TIME = 60;

    /**
     * Decremented on the Timer thread and read and reset on the main thread through
     * VerifyCodeHander.
     */
    int remainTime = REMAIN_TIME;

    @Override
    protected void getIntentData() {
        handlePayBackOver(getIntent());
        // Any failure leaves payModel null, and initData then finishes the screen.
        try {
            payModel = (OrderPayModel) getIntent().getSerializableExtra(PAY_SUBMIT_ORDER_MODEL);
        } catch (Exception e) {

        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_payorder;
    }

    @Override
    protected void initView() {

        orderName = (TextView) findViewById(R.id.order_name);
        orderUnitPrice = (TextView) findViewById(R.id.order_unitprice);
        orderCount = (TextView) findViewById(R.id.order_num);
        orderTotalPrice = (TextView) findViewById(R.id.order_total_price);
        orderPayPrice = (TextView) findViewById(R.id.order_pay_price);
        verifyCodeLayout = (LinearLayout) findViewById(R.id.order_input_info_layout);
        userInfoLayout = (LinearLayout) findViewById(R.id.order_user_info_layout);
        redirectToLogin = (TextView) findViewById(R.id.redirect_login);//跳转登录
        orderGetVerifyCode = (Button) findViewById(R.id.order_get_verifycode);
        orderSubmit = (Button) findViewById(R.id.order_submit);
        orderPhone = (CommentEditText) findViewById(R.id.order_phone);
        orderVerifyCode = (CommentEditText) findViewById(R.id.order_verifycode);
        userBindPhone = (TextView) findViewById(R.id.order_binding_phone);

        // This finds the same view already held in orderGetVerifyCode.
        findViewById(R.id.order_get_verifycode).setOnClickListener(this);
        findViewById(R.id.order_binding_phone_change).setOnClickListener(this);
        orderSubmit.setOnClickListener(this);

        initListener();
    }

    /**
     * Reached when an existing instance receives a new intent, for example the CLEAR_TOP intent
     * from PayOrderResultActivity.gotoOriginalPage; a newly created instance checks the same extra
     * in getIntentData instead.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls return this one.
        setIntent(intent);
        handlePayBackOver(intent);
    }

    /**
     * 从付款界面回来后是否立即结束
     */
    private void handlePayBackOver(Intent intent){
        try {
            // The default of -1 covers a missing extra; only the value 0 closes the screen.
            int requestBack = intent.getIntExtra("pay_request_back", -1);
            if(requestBack == 0){
                finish();
            }
        } catch (Exception e) {

        }

    }


    @Override
    protected void initTitle() {
        TitleBarLayout title = (TitleBarLayout) findViewById(R.id.title_layout);
        title.setTitleBarListener(this);
    }

    /**
     * A null or empty number shows the phone and code entry layout, and any other value shows the
     * masked bound number. Masking keeps the first three characters and everything from index 7
     * on, e.g. "12345678901" becomes "123****8901".
     */
    private void changeUserLayout(String bindPhone) {
        if (TextUtils.isEmpty(bindPhone)) {

            if(UserInfo.isLogin(mContext)){
                redirectToLogin.setText(R.string.pay_binding_phone_change);
                redirectToLogin.setClickable(false);
                //默认使用登录名如果是手机号码 可能登录名就是手机号码
                String userName = UserInfo.getUserLogInName(mContext);
                // The pattern accepts only digits, so a login name containing letters is not
                // copied into the phone field.
                if(isNumeric(userName)){
                   orderPhone.setText(userName);
                }
            }else{
                // When no user is logged in, the label becomes a clickable link to the login
                // screen.
                ChangeRedirectLoginStyle();
            }
            verifyCodeLayout.setVisibility(View.VISIBLE);
            userInfoLayout.setVisibility(View.GONE);
        } else {
            userBindPhone.setText(bindPhone.substring(0, 3) + "****" + bindPhone.substring(7));
            userInfoLayout.setVisibility(View.VISIBLE);
            verifyCodeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        if (payModel != null) {
            orderName.setText(payModel.getProduceName());
            orderUnitPrice.setText(getString(R.string.pay_order_price, payModel.getUnitPrice() + ""));
            orderCount.setText(getString(R.string.pay_order_num, payModel.getCount() + ""));
            orderTotalPrice.setText(getString(R.string.pay_order_price, payModel.getTotalPrice() + ""));
            orderPayPrice.setText(getString(R.string.pay_order_price, payModel.getTotalPrice() + ""));
        }else{
            // The bind-phone request below still starts even after finish has been called here.
            finish();
        }

        // Runs asynchronously; the reply arrives in onTaskRunSuccessful or onTaskRunError under
        // NET_TAG_GET_BINDPHONE.
        getUserBindPhone();

        // Only the bind-phone success callback turns this back on.
        orderSubmit.setEnabled(false);

    }

    private void getUserBindPhone() {
        GetUserBindPhoneEngine bindPhoneEngine = new GetUserBindPhoneEngine();
        NetTask bindNetTask = new NetTask(this, bindPhoneEngine, NET_TAG_GET_BINDPHONE);
        bindNetTask.setListener(this);
        new Thread(bindNetTask).start();
    }

    private void initListener() {
        // Losing focus runs the same check used at submit time, so the icon is updated before the
        // user presses submit.
        orderPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    phoneNumberValidation();
                }
            }
        });

        orderVerifyCode.setOnFocusChangeListener(new View.OnFocusChangeListener(){

            @Override
            public void onFocusChange(View view, boolean b) {
                if(!b){
                    verifyCodeValidation();
                }
            }
        });

        orderPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                String phoneNumber = orderPhone.getText().toString();
                // An invalid number also clears the typed code, because a code is checked against
                // the number it was sent to.
                if (!TextUtils.isEmpty(phoneNumber) && StringUtil.isMobile(phoneNumber)) {
                    ActivityUtil.setEditTextDrawable(PaySubmitOrderActivity.this, orderPhone
                            , R.drawable.ic_check_ok, 2);

                } else {
                    ActivityUtil.setEditTextDrawable(PaySubmitOrderActivity.this, orderPhone
                            , R.drawable.ic_check_ok, 4);
                    orderVerifyCode.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        orderVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Nothing is checked until at least one code has been received for comparison.
                if (mPhoneVerifyCode != null && mPhoneVerifyCode.isAvailable()) {
                    String verifyCode = orderVerifyCode.getText().toString().trim();
                    String phoneNum = orderPhone.getText().toString().trim();
                    if (!TextUtils.isEmpty(verifyCode) && mPhoneVerifyCode.checkValidVerifyCode(phoneNum, verifyCode)) {
                        ActivityUtil.setEditTextDrawable(PaySubmitOrderActivity.this, orderVerifyCode
                                , R.drawable.ic_check_ok, 2);
                    } else {
                        ActivityUtil.setEditTextDrawable(PaySubmitOrderActivity.this, orderVerifyCode
                                , R.drawable.ic_check_ok, 4);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onCloseClick() {

    }

    @Override
    public void onNaviItemClick(int index) {

    }

    @Override
    public void onActionClick() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.order_get_verifycode:
                getCheckPhoneVerifyCode();
                break;
            case R.id.order_binding_phone_change:
                // Passing null forces the entry layout, so the user can type and verify a
                // different number.
                changeUserLayout(null);
                break;
            case R.id.order_submit:
                orderInfoSubmit();
                break;
        }
    }

    @Override
    public void onTaskRunCanceled(int tag) {

    }

    @Override
    public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {
        switch (tag) {
            case NET_TAG_SMS_VERIFYCODE:
                PhoneVerifyCodeResultData resultData = (PhoneVerifyCodeResultData) engine.getResultData();
                if (resultData != null) {
                    // Repeated requests add further codes to the same checker rather than
                    // replacing it.
                    if (mPhoneVerifyCode == null) {
                        mPhoneVerifyCode = new CheckPhoneVerifyCode();
                    }
                    LogUtil.e("httpPost getSuccess", "||" + resultData.getErrorCode());
                    mPhoneVerifyCode.add(resultData.getVerifyCode());
                    LogUtil.e("VerifyCode", resultData.getVerifyCode().getPhone() + "---code---");
                }
                break;
            case NET_TAG_GET_BINDPHONE:
                // Enabled as soon as the lookup replies, whether or not a phone is bound.
                orderSubmit.setEnabled(true);
                bindPhoneResultData = (GetUserBindPhoneResultData) engine.getResultData();
                changeUserLayout(bindPhoneResultData.getUserPhone());
                break;

            case NET_TAG_SUBMIT_ORDER:
                // The dialog is hidden first, so it closes even when no order info comes back; in
                // that case the user stays here with no message.
                hideProgressDialog();
                PaySubmitOrderResultData submitOrderResultData = (PaySubmitOrderResultData) engine.getResultData();
                OrderInfoModel infoModel = submitOrderResultData.getOrderInfoModel();
                if (infoModel != null) {
                    Intent intent = new Intent(mContext, PayOrderActiveActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(PayOrderActiveActivity.SUBMIT_ORDERINFO, infoModel);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

                break;
        }
    }

    @Override
    public void onTaskRunError(int tag) {
        // A failed lookup is treated as having no bound phone, so the entry layout is shown.
        if(tag == NET_TAG_GET_BINDPHONE){
            changeUserLayout(null);
        }
        if(tag == NET_TAG_SUBMIT_ORDER){
            hideProgressDialog();
        }
    }

    private void getCheckPhoneVerifyCode() {

        String userPhone = orderPhone.getText().toString().trim();
        // Only the length is checked here; the fuller StringUtil.isMobile check runs at submit
        // time.
        if (!TextUtils.isEmpty(userPhone) && userPhone.length() == 11) {
            //HTTP 获取验证码
            timer = new Timer();
            // The delay is 0 and the period is 1000 ms, so the first tick runs at once: 60 becomes
            // 59 and "wait 59" is shown. After 60 ticks remainTime reaches 0 and message 1 resets
            // the button.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    remainTime--;

                    if (remainTime <= 0) {
                        // The Timer thread must not touch views, so it only sends message codes to
                        // the main-thread handler.
                        VerifyCodeHander.sendEmptyMessage(1);
                    } else {
                        VerifyCodeHander.sendEmptyMessage(0);
                    }

                }
            }, 0, 1000);

            // The button stays disabled for the whole countdown, whatever the network result,
            // which prevents a second Timer from being started.
            orderGetVerifyCode.setEnabled(false);
            orderGetVerifyCode.setBackgroundResource(R.drawable.pay_get_verifycode_press);
            PhoneVerifyCodeEngine engine = new PhoneVerifyCodeEngine(userPhone);
            NetTask verifyCodeTask = new NetTask(mContext, engine, NET_TAG_SMS_VERIFYCODE);
            verifyCodeTask.setListener(this);
            new Thread(verifyCodeTask).start();
        } else {
            Toast.makeText(mContext, getString(R.string.pay_input_phonenum_error), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Created during field initialisation on the main thread, so its messages are handled on the
     * main looper, where the views can be changed.
     */
    Handler VerifyCodeHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    orderGetVerifyCode.setText(getString(R.string.reload_verifycode_wait, remainTime));
                    break;
                case 1:
                    //时间控制
                    timer.cancel();
                    // Reset so that the next request counts down from 60 again.
                    remainTime = REMAIN_TIME;
                    orderGetVerifyCode.setBackgroundResource(R.drawable.pay_get_verifycode_selector);
                    orderGetVerifyCode.setText(getString(R.string.reload_verifycode));
                    orderGetVerifyCode.setEnabled(true);
                    break;
            }

        }
    };


    private void ChangeRedirectLoginStyle() {
        redirectToLogin.setText(getString(R.string.redirect_login));
        redirectToLogin.setClickable(true);
        String redirectText = redirectToLogin.getText().toString();
        SpannableString spannable = new SpannableString(redirectText);
        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // Overriding without calling super sets only the colour, so the link gets no
                // underline.
                ds.setColor(getResources().getColor(R.color.color_11499c));
            }

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, UserLoginActivity.class);
                intent.putExtra("forward", 3);
                startActivityForResult(intent, TAG_PAY_ORDER_REQUEST);
            }
        };
        // The first 8 characters of the label stay plain, and only the rest is the clickable link.
        spannable.setSpan(clickSpan, 8, redirectText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        redirectToLogin.setText(spannable);
        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpan.
        redirectToLogin.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Updates the phone field's icon and returns the result, so one method serves both the focus
     * check and the submit check.
     */
    private boolean phoneNumberValidation() {

        String phoneNumber = orderPhone.getText().toString();
        boolean isSuccess = false;
        if (!TextUtils.isEmpty(phoneNumber) && StringUtil.isMobile(phoneNumber)) {
            ActivityUtil.setEditTextDrawable(this, orderPhone
                    , R.drawable.ic_check_ok, 2);
            isSuccess = true;
        } else {
            ActivityUtil.setEditTextDrawable(this, orderPhone
                    , R.drawable.ic_check_ok, 4);
        }
        return isSuccess;

    }

    /**
     * Returns false while no code has been received, so submitting from the entry layout needs a
     * received code that matches.
     */
    private boolean verifyCodeValidation() {
        boolean isSuccess = false;
        if (mPhoneVerifyCode != null && mPhoneVerifyCode.isAvailable()) {
            String verifyCode = orderVerifyCode.getText().toString().trim();
            String phoneNum = orderPhone.getText().toString().trim();
            if (!TextUtils.isEmpty(verifyCode) && mPhoneVerifyCode.checkValidVerifyCode(phoneNum, verifyCode)) {
                ActivityUtil.setEditTextDrawable(this, orderVerifyCode
                        , R.drawable.ic_check_ok, 2);
                isSuccess = true;
            } else {
                ActivityUtil.setEditTextDrawable(this, orderVerifyCode
                        , R.drawable.ic_check_ok, 4);
            }
        }
        return isSuccess;
    }

    /**
     * The checks run in this order: a code was received, the phone is valid, the code matches.
     * Each failure shows its own toast and stops there. The bound-phone layout then replaces the
     * number, and the request is sent only for an 11-character number and a non-null model.
     */
    private void orderInfoSubmit() {

        String phoneNum = "";
        if (verifyCodeLayout.getVisibility() == View.VISIBLE) {
            if (mPhoneVerifyCode == null || mPhoneVerifyCode.getVerifyCodeCount() <= 0) {
                Toast.makeText(mContext, getString(R.string.pay_input_phonenum_check), Toast.LENGTH_SHORT).show();
                return;
            }

            if (!phoneNumberValidation()) {
                Toast.makeText(mContext, getString(R.string.pay_input_phonenum_error), Toast.LENGTH_SHORT).show();
                return;
            }

            if (!verifyCodeValidation()) {
                Toast.makeText(mContext, getString(R.string.pay_input_verifycode_error), Toast.LENGTH_SHORT).show();
                return;
            }

            phoneNum = orderPhone.getText().toString().trim();

        }

        // When the bound layout is showing, its phone is used and the entry fields are ignored.
        if (userInfoLayout.getVisibility() == View.VISIBLE && bindPhoneResultData != null) {
            phoneNum = bindPhoneResultData.getUserPhone();
        }

        // If these checks fail, the method returns without a message.
        if (!TextUtils.isEmpty(phoneNum) && phoneNum.length() == 11 && payModel != null) {
            if (UserInfo.isLogin(mContext)){
                // A logged-in user is recorded as the buyer by login id; a guest is recorded by
                // phone number.
                payModel.setBuyer(UserInfo.getUserLogInId(mContext));
            }else{
                payModel.setBuyer(phoneNum);
            }
            payModel.setVerifyPhone(phoneNum);
            showProgressDialog(getString(R.string.pay_submit_loading_wait));
            PaySubmitOrderEngine paySubmitOrderEngine = new PaySubmitOrderEngine(PORT_mall_submit_order, payModel);
            NetTask submitOrderNetTask = new NetTask(mContext, paySubmitOrderEngine, NET_TAG_SUBMIT_ORDER);
            submitOrderNetTask.setListener(this);
            new Thread(submitOrderNetTask).start();

            //绑定手机号码
            BindUserPhoneEngine phoneEngine = new BindUserPhoneEngine(phoneNum);
            // Sent with no listener and tag 0, so its outcome never reaches the callbacks above.
            NetTask phoneNetTask = new NetTask(mContext, phoneEngine, 0);
            new Thread(phoneNetTask).start();
        }


    }

    private void showProgressDialog(String msg) {

        // One dialog is created lazily and reused, and only its message changes between uses.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
        }

        if (msg == null) {
            progressDialog.setMessage(getString(R.string.loading_wait));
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
            // Checking isShowing makes repeated hide calls harmless, such as from both the success
            // and the error callback.
            progressDialog.cancel();
        }
    }

    private boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }
}
