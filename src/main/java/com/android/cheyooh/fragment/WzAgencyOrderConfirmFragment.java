/*
 * Shows a confirmation screen for a batch of traffic-violation agency orders taken from the host
 * activity's "orderInfo" intent extra, collects the buyer's name and phone number, and submits the
 * order. onActivityCreated wires the views, restores the saved name and phone from per-user
 * SharedPreferences, and fills in the totals and one inflated row per violation. Both fields are
 * validated on focus loss, when the keyboard-hide callback fires, and on submit. Valid input is
 * either sent straight away or, for a logged-out user, sent after a login round trip that resumes
 * in onActivityResult. The network result comes back through the NetTaskListener callbacks. On
 * success, the serial number, joined order ids and loginType are written into the activity's
 * intent before the pay fragment replaces this one.
 */
package com.android.cheyooh.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cheyooh.Models.AgencyOrderInfo;
import com.android.cheyooh.Models.TrafficViolation;
import com.android.cheyooh.Models.UserInfo;
import com.android.cheyooh.Models.WzAgencyOrderReq;
import com.android.cheyooh.activity.user.UserLoginActivity;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.WzAgencySubmitOrderNetEngine;
import com.android.cheyooh.network.resultdata.WzAgencySubmitOrderResultData;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.util.ActivityUtil;
import com.android.cheyooh.util.LogUtil;
import com.android.cheyooh.util.NetTools;
import com.android.cheyooh.util.StringUtil;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.CommentEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * The lint suppression covers the argument-taking constructor. A fragment the system recreates
 * goes through the no-argument constructor instead, leaving backFragment null, and onClick handles
 * that by falling back to onBackPressed.
 */
@SuppressLint("ValidFragment")
public class WzAgencyOrderConfirmFragment extends WzAgencyBaseFragment implements NetTask.NetTaskListener,CommentEditText.InputMethodHideListener{

    /**
     * Keys into the per-user preferences file used by saveUserInfo and getUserInfo; changing
     * either value orphans anything already stored under it.
     */
    public static final String KEY_TRUENAME = "key_trueName";
    public static final String KEY_PHONENUMBER = "key_phonebumber";
    private CommentEditText editTextTrueName;
    private CommentEditText editTextPhoneNumber;
    private TextView txtTrueNameTip;
    private TextView txtPhoneNumberTip;
    private Button btnSubmitOrder;
    private AgencyOrderInfo agencyOrderInfo;
    private static final int REQUEST_CODE_LOGIN = 108;
    /**
     * Set to 1 when submitting while logged in, otherwise taken from the login activity's result
     * (default 2), and forwarded to the pay step as the "loginType" extra.
     */
    private int loginType = 1;   // 1 已登录    2 未登录
    private ScrollView mScrollView;
    private WzAgencyOrderReq wzAgencyOrderReq;
    private LayoutInflater inflater;
    Handler handler = new Handler();
    /**
     * Fragment shown again by the previous-step button; null when the no-argument constructor was
     * used.
     */
    private WzAgencyBaseFragment backFragment;
    
    public WzAgencyOrderConfirmFragment(){
        super();
    }
    
    public WzAgencyOrderConfirmFragment(WzAgencyBaseFragment backFragment){
        super();
        this.backFragment = backFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agency_sumbit_order;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = mActivity.getCurrentFocus();
        if (view != null){
            view.clearFocus();
        }
        // Must be set before initOrderDetailView, which inflates one row per violation with it.
        inflater = LayoutInflater.from(mActivity);
        // May be null if the extra is absent; initStatisticView, initOrderDetailView and
        // submitOrder each check for that before using it.
        agencyOrderInfo = (AgencyOrderInfo) mActivity.getIntent().getSerializableExtra("orderInfo");
        btnSubmitOrder = (Button) mFragmentView.findViewById(R.id.btnSubmitOrder);
        mScrollView = (ScrollView) mFragmentView.findViewById(R.id.scrollView);
        // Both buttons share this fragment as listener, and onClick tells them apart by view id.
        btnSubmitOrder.setOnClickListener(this);
        Button btnPrevStep = (Button) mFragmentView.findViewById(R.id.btnPrevStep);
        btnPrevStep.setOnClickListener(this);
        initUserInfoView();
        initStatisticView();
        initOrderDetailView();
    }
    
    private void initUserInfoView() {
        editTextTrueName = (CommentEditText) mFragmentView.findViewById(R.id.editTextTrueName);
        editTextPhoneNumber = (CommentEditText) mFragmentView.findViewById(R.id.editTextPhoneNumber);
        txtTrueNameTip = (TextView) mFragmentView.findViewById(R.id.txtTrueNameTip);
        txtPhoneNumberTip = (TextView) mFragmentView.findViewById(R.id.txtPhoneNumberTip);
        
        //提示信息默认不显示
        txtTrueNameTip.setVisibility(View.INVISIBLE);
        txtPhoneNumberTip.setVisibility(View.INVISIBLE);
        // Runs after the fields are looked up because it writes into them, and before the
        // TextWatcher below is attached, so restoring a saved number does not fire onTextChanged.
        getUserInfo();
        // Focus is requested before the focus listeners below are attached, so those listeners do
        // not see this initial focus.
        editTextTrueName.requestFocus();
        
        editTextTrueName.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
            }
        });
        
        editTextPhoneNumber.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
            }
        });
        // Losing focus validates the name. Gaining focus registers this fragment as the field's
        // InputMethodHideListener, which is how hideInputMethod gets called.
        editTextTrueName.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View arg0, boolean hasFocus) {
                if(!hasFocus){
                    trueNameValidation();
                }else{
                    editTextTrueName.setInputMethodHideListener(WzAgencyOrderConfirmFragment.this);
                }
            }
        });
        
        editTextPhoneNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            
            @Override
            public void onFocusChange(View arg0, boolean hasFocus) {
                if (!hasFocus){
                    phoneNumberValidation();
                }else{
                    editTextPhoneNumber.setInputMethodHideListener(WzAgencyOrderConfirmFragment.this);
                }
            }
        });
        editTextPhoneNumber.addTextChangedListener(new TextWatcher() {
            
            @Override
           
               public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Live check while typing: an invalid number only swaps the field drawable and
                // leaves the tip as it was, while a valid number also hides the tip; only
                // phoneNumberValidation ever shows it.
                String phoneNumber = editTextPhoneNumber.getText().toString();
                if (TextUtils.isEmpty(phoneNumber) || !StringUtil.isMobile(phoneNumber)){
                    ActivityUtil.setEditTextDrawable(mActivity, editTextPhoneNumber, R.drawable.check_ok, 4);
                }else{
                    txtPhoneNumberTip.setVisibility(View.INVISIBLE);
                    ActivityUtil.setEditTextDrawable(mActivity, editTextPhoneNumber, R.drawable.check_ok, 2);
                }
            }
            
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                
            }
            
            @Override
            public void afterTextChanged(Editable arg0) {
                
            }
        });
        
        editTextTrueName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On Next, clearing focus makes the name's focus listener validate it, and the
                // caret is moved to the end of any phone number already present.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {// 修改回车键功能
                    editTextTrueName.clearFocus();
                    String phoneNumber = editTextPhoneNumber.getText().toString();
                    if(!TextUtils.isEmpty(phoneNumber)){
                        editTextPhoneNumber.setSelection(phoneNumber.length());
                    }
                } 
                // Returning false lets the editor's default Next handling go on and move focus.
                return false;
            }

        });
        
        editTextPhoneNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_ACTION_UNSPECIFIED is also accepted so an Enter key with no declared action
                // finishes input the same way; returning true consumes the event.
                if (actionId == EditorInfo.IME_ACTION_DONE // 修改回车键功能
                        || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    editTextPhoneNumber.clearFocus();
                    ActivityUtil.hideSoftInput(mActivity);
                    return true;
                } 
                return false;
            }
        });
    }

    @Override
    public void hideInputMethod() {
       InputMethodManager imm = (InputMethodManager) mActivity.getSystemService( Context.INPUT_METHOD_SERVICE);
       LogUtil.e("onFocusChange :", "" + editTextPhoneNumber.hasFocus());
       LogUtil.e("onFocusChange :", "" + editTextTrueName.hasFocus());
       if (editTextPhoneNumber.hasFocus()) {
           imm.hideSoftInputFromWindow(editTextPhoneNumber.getWindowToken(), 0);
           phoneNumberValidation();
       }
       if (editTextTrueName.hasFocus()) {
           imm.hideSoftInputFromWindow(editTextTrueName.getWindowToken(), 0); 
           trueNameValidation();
       }
    }
    
    //姓名验证
    private boolean trueNameValidation() {
        // A name passes only if it is non-empty, at most 7 characters long and accepted by
        // StringUtil.isChines; for example, any 8-character name fails on length alone. On failure
        // the tip is shown, and the result feeds the submit decision in onClick.
        boolean res = false;
        String trueName = editTextTrueName.getText().toString();
        if (TextUtils.isEmpty(trueName) || trueName.length() > 7 || !StringUtil.isChines(trueName)){
            txtTrueNameTip.setVisibility(View.VISIBLE);
            ActivityUtil.setEditTextDrawable(mActivity, editTextTrueName, R.drawable.check_ok, 4);
        }else{
            txtTrueNameTip.setVisibility(View.INVISIBLE);
            ActivityUtil.setEditTextDrawable(mActivity, editTextTrueName, R.drawable.check_ok, 2);
            res = true;
        }
        return res;
    }
    
    //电话号码验证
    private boolean phoneNumberValidation() {
        // A number passes only if it is non-empty and StringUtil.isMobile accepts it; the tip
        // shown here is the only place that makes txtPhoneNumberTip visible.
        boolean res = false;
        String phoneNumber = editTextPhoneNumber.getText().toString();
        if (TextUtils.isEmpty(phoneNumber) || !StringUtil.isMobile(phoneNumber)){
            txtPhoneNumberTip.setVisibility(View.VISIBLE);
            ActivityUtil.setEditTextDrawable(mActivity, editTextPhoneNumber, R.drawable.check_ok, 4);
        }else{
            txtPhoneNumberTip.setVisibility(View.INVISIBLE);
            ActivityUtil.setEditTextDrawable(mActivity, editTextPhoneNumber, R.drawable.check_ok, 2);
            res = true;
        }
        return res;
    }
    
    private void initStatisticView() {
        TextView txtOrderCount = (TextView) mFragmentView.findViewById(R.id.txtOrderCount);
        TextView txtTotalPenalty = (TextView) mFragmentView.findViewById(R.id.txtTotalPenalty);
        TextView txtTotalFee = (TextView) mFragmentView.findViewById(R.id.txtTotalFee);
        TextView txtTotalPrice = (TextView) mFragmentView.findViewById(R.id.txtTotalPrice);
        if(agencyOrderInfo!=null){
            // The order count is formatted into the order_count string resource, while the three
            // amounts are concatenated after a yen sign exactly as stored.
            String orderCountStr = String.format(getString(R.string.order_count),agencyOrderInfo.orderCount) ;  
            txtOrderCount.setText(orderCountStr);
            txtTotalPenalty.setText("￥"+agencyOrderInfo.penalty);
            txtTotalFee.setText("￥"+agencyOrderInfo.fee);
            txtTotalPrice.setText("￥"+agencyOrderInfo.totalPrice);
        }
    }
    
    private void initOrderDetailView() {
        if(agencyOrderInfo!=null){
            List<TrafficViolation> trafficViolationList = agencyOrderInfo.trafficViolationList;
            LinearLayout layoutOrderDetail = (LinearLayout) mFragmentView.findViewById(R.id.layoutOrderDetail);
            // Clearing first keeps repeated calls from stacking duplicate rows.
            layoutOrderDetail.removeAllViews();
            // One inflated row per violation, numbered from 1 in list order.
            for (int i = 0; i < trafficViolationList.size(); i++) {
                TrafficViolation trafficViolation = trafficViolationList.get(i);
                View orderDetailView = inflater.inflate(R.layout.agency_order_confirm,null);
                layoutOrderDetail.addView(orderDetailView);
                TextView txtLPN = (TextView) orderDetailView.findViewById(R.id.txtLPN);
                TextView txtOrderDetailNo = (TextView) orderDetailView.findViewById(R.id.txtOrderDetailNo);
                TextView txtTrafficviolationTime = (TextView) orderDetailView.findViewById(R.id.txtTrafficviolationTime);
                TextView txtTrafficViolationAddress = (TextView) orderDetailView.findViewById(R.id.txtTrafficViolationAddress);
                TextView txtReason = (TextView) orderDetailView.findViewById(R.id.txtReason);
                TextView txtPenaltyMoney = (TextView) orderDetailView.findViewById(R.id.txtPenaltyMoney);
                TextView txtPoints = (TextView) orderDetailView.findViewById(R.id.txtPoints);
                TextView txtFee = (TextView) orderDetailView.findViewById(R.id.txtFee);
                txtLPN.setText(trafficViolation.getLpn());
                txtOrderDetailNo.setText(String.valueOf(i+1));
                txtTrafficviolationTime.setText(trafficViolation.getTime());
                txtTrafficViolationAddress.setText(trafficViolation.getLocation());
                txtPenaltyMoney.setText(trafficViolation.getPenalty()+getString(R.string.yuan));
                txtReason.setText(trafficViolation.getReason());
                txtPoints.setText(trafficViolation.getPoints()+getString(R.string.fen));
                txtFee.setText(ActivityUtil.formatIn2FractionDigits(trafficViolation.getFee(),0)+getString(R.string.yuan));
            }
            
        }
    }
    
    /**
     * The NewApi suppression covers View.setScrollY used below.
     */
    @SuppressLint("NewApi")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnPrevStep:
                // The keyboard is hidden before either navigating to backFragment or popping the
                // back stack.
                ActivityUtil.hideSoftInput(mActivity);
                if (backFragment != null) {
                    replaceFragment(backFragment);//原代理买单页面
                } else {
                    mActivity.onBackPressed();
                }
                break;
            case R.id.btnSubmitOrder:
                MobclickAgent.onEvent(mActivity, "1_9_2_3");
                // Saved before validation, so even rejected input is what getUserInfo restores
                // next time.
                saveUserInfo();
                ActivityUtil.hideSoftInput(mActivity);
                // Both validations are called into separate variables rather than inside a
                // short-circuit &&, so both tips update on a single tap.
                boolean trueNameValidation = trueNameValidation();
                boolean phoneNumberValidation = phoneNumberValidation();
                if (trueNameValidation && phoneNumberValidation){
                    if(UserInfo.isLogin(mActivity)){
                        loginType = 1;
                        submitOrder();
                    }else{
                        // A logged-out user is sent to login with "forward" set to 2, and the
                        // order is submitted from onActivityResult once login succeeds.
                        loginType = 2;
                        Intent it = new Intent(mActivity,UserLoginActivity.class);       //检查登陆状态
                        it.putExtra("forward", 2);
                        startActivityForResult(it,REQUEST_CODE_LOGIN);
                    }
                }else{
                    // On validation failure the scroll view is jumped back to its top.
                    mScrollView.setScrollY(0);
                }
                break;

            default:
                break;
        }
    }
    
    private void submitOrder() {
        // Returns without sending when the network is unavailable (NetTools shows its own toast)
        // or when there is no order info.
        if (!NetTools.isNetworkAvailableWithToast(mActivity) || agencyOrderInfo == null ){
            return;
        }
        
        //组装订单IDs(以英文逗号 , 隔开)
        StringBuffer orderIdStr = new StringBuffer();
        List<TrafficViolation> orderList = agencyOrderInfo.trafficViolationList;
        if(orderList != null && !orderList.isEmpty() ){
            // Joins violation ids in list order with commas only between entries; ids 11, 12 and
            // 13 give "11,12,13", a single id gives no comma, and a null or empty list gives "".
            for (int i = 0; i < orderList.size(); i++) {
                 TrafficViolation order = orderList.get(i);
                 orderIdStr.append(order.getTrafficViolationId());
                 if(i < orderList.size() - 1){
                     orderIdStr.append(",");
                 }
             }
        }
        
        wzAgencyOrderReq = new WzAgencyOrderReq();
        // The name is trimmed but the phone number is sent as typed, after already passing
        // isMobile in onClick.
        wzAgencyOrderReq.name = editTextTrueName.getText().toString().trim();
        wzAgencyOrderReq.phoneNumber = editTextPhoneNumber.getText().toString();
        wzAgencyOrderReq.orderId = orderIdStr.toString();
        WzAgencySubmitOrderNetEngine engine = new WzAgencySubmitOrderNetEngine(wzAgencyOrderReq);
        // The progress dialog opened here is closed by every one of the three NetTask callbacks.
        createProgressDialog();
        ActivityUtil.requestData(mActivity,engine,this);
        
    }
    
    private void saveUserInfo() {
        String uid = UserInfo.getUserLogInId(mActivity);
        // The preferences file is named after the logged-in user id, so each account keeps its own
        // saved name and phone.
        SharedPreferences sp = mActivity.getSharedPreferences(uid, mActivity.MODE_PRIVATE);
        // commit writes synchronously before the login check and request that follow.
        sp.edit().putString(KEY_TRUENAME, editTextTrueName.getText().toString())
        .putString(KEY_PHONENUMBER, editTextPhoneNumber.getText().toString()).commit();
    }
    
    private void getUserInfo() {
        String uid = UserInfo.getUserLogInId(mActivity);
        SharedPreferences sp = mActivity.getSharedPreferences(uid, mActivity.MODE_PRIVATE);
        // Missing keys default to null, and TextUtils.isEmpty then skips filling the field.
        String trueName = sp.getString(KEY_TRUENAME, null);
        String phoneNumber = sp.getString(KEY_PHONENUMBER, null);
        if (!TextUtils.isEmpty(phoneNumber)) {
            ActivityUtil.setEditTextDrawable(mActivity, editTextPhoneNumber, R.drawable.check_ok, 2);
            editTextPhoneNumber.setText(phoneNumber);
        }
        
        if (!TextUtils.isEmpty(trueName)) {
            ActivityUtil.setEditTextDrawable(mActivity, editTextTrueName, R.drawable.check_ok, 2);
            editTextTrueName.setText(trueName);
            // Places the caret after the restored name, since the name field takes focus right
            // after this call.
            editTextTrueName.setSelection(trueName.length());
        }
    }

    @Override
    public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {
        closeProgressDlg();
        // Three outcomes: a null result shows the generic failure toast, error code 0 moves on to
        // payment, and any other code shows the server's error tip.
        if(engine.getResultData()!=null){
            if (engine.getResultData().getErrorCode()==0) {
                WzAgencySubmitOrderResultData resultData = (WzAgencySubmitOrderResultData) engine.getResultData();
                // The extras go onto the host activity's intent rather than into a fragment
                // argument; order_ids is added only when a request object was built.
                mActivity.getIntent().putExtra("serialNo", resultData.serialNo);
                if (wzAgencyOrderReq!=null) {
                    mActivity.getIntent().putExtra("order_ids",wzAgencyOrderReq.orderId);
                }
                mActivity.getIntent().putExtra("loginType",loginType);
                // This fragment is replaced by the pay step only after all three extras are in
                // place.
                replaceFragment(new WzAgencyPayFragment());
                
            } else {
                Toast.makeText(mActivity,engine.getResultData().getErrorTip(), Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(mActivity,R.string.commont_failed, Toast.LENGTH_SHORT).show();
        }
        
    }

    @Override
    public void onTaskRunError(int tag) {
        // Closes the dialog opened in submitOrder before reporting the failure.
        closeProgressDlg();
        Toast.makeText(mActivity,R.string.commont_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onTaskRunCanceled(int tag) {
        // Closes the dialog opened in submitOrder before reporting the cancellation.
        closeProgressDlg();
        Toast.makeText(mActivity, R.string.canceled, Toast.LENGTH_SHORT).show();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the login request started from onClick is handled here; any other result code
        // leaves the user on this screen without submitting.
        if (requestCode == REQUEST_CODE_LOGIN ) {
            if (resultCode == mActivity.RESULT_OK){
                MobclickAgent.onEvent(mActivity, "1_9_2_3_5");
                // loginType comes from the login result and defaults to 2 when the extra is
                // absent, then the order is submitted with the fields as they now stand.
                loginType = data.getIntExtra("loginType", 2);
                submitOrder();
            }
        }
    }
    
}
