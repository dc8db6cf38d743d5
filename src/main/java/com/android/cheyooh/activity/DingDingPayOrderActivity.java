/*
 * Runs an order-payment screen. onCreate fills the order summary from a PostContentData extra. The
 * user then enters a phone number and asks for an SMS code, and submitting passes the completed
 * data to a DingOrderPayHandler, whose callbacks replace the form with a result panel. The code
 * request runs a NetTask on its own thread. Meanwhile a Timer ticks once a second and posts
 * messages to mHander, so the countdown on the button is redrawn on the main thread. Codes
 * returned by the server collect in mPhoneVerifyCode, which both the live text watcher and
 * submitOrderInfo read, so submitting is refused until at least one reply has arrived.
 */
package com.android.cheyooh.activity;

import android.app.Activity;
import android.content.Context;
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
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cheyooh.Models.PostContentData;
import com.android.cheyooh.Models.UserInfo;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.pay.PhoneVerifyCodeEngine;
import com.android.cheyooh.network.resultdata.pay.PhoneVerifyCodeResultData;
import com.android.cheyooh.activity.user.UserLoginActivity;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.pay.DingOrderPayHandler;
import com.android.cheyooh.util.ActivityUtil;
import com.android.cheyooh.util.CheckPhoneVerifyCode;
import com.android.cheyooh.util.LogUtil;
import com.android.cheyooh.util.StringUtil;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.CommentEditText;
import com.android.cheyooh.view.titlebar.TitleBarLayout;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 订单付款界面
 */
public class DingDingPayOrderActivity extends Activity implements
		DingOrderPayHandler.IPayCallBack, TitleBarLayout.TitleBarListener, CommentEditText.InputMethodHideListener,
		CompoundButton.OnCheckedChangeListener, View.OnClickListener, NetTask.NetTaskListener {

	//手机短信验证码Tag
    public static final int TAG_SMS_VERIFYCODE = 0;
    /**
     * Seconds the code button stays disabled after a request. remainTime starts at this value and
     * is set back to it when the countdown ends.
     */
    public static final int REMAIN_TIME = 60;
	/**
	 * Request code for the login screen started from the clickable span; onActivityResult acts
	 * only on results carrying it.
	 */
	public static final int TAG_DDYC_REQUEST = 17;
	/**
	 * Intent extra key under which initData reads a Serializable PostContentData.
	 */
	public static final String DDYC_POST_DATA = "ddyc_post_data";
	
	/**
	 * Set in onCreate before any init method, because the listeners and initData use it as their
	 * Context.
	 */
	Context context;

	Button SubmitOrder;
	Button getVerifyCode;
	LinearLayout verifyCodeLayout;
	/**
	 * Created anew by each getCheckPhoneVerifyCode call and cancelled only when mHander handles
	 * message 1.
	 */
	Timer timer;

	// 商品总价
	TextView orderTotalPrice;
	// 商品名称
	TextView orderName;
	// 商品数量
	TextView orderNum;
	//商品单价
	TextView orderUnitPrice;
	// 手机号
	CommentEditText orderPhone;
	//手机验证码
	CommentEditText orderVerifyCode;
	// 支付宝支付按钮
	RadioButton payAlipay;
	// 微信支付按钮
	RadioButton payWeiXin;
	
	//支付完毕显示结果页面Layout
	LinearLayout stateLayout;
	//支付结果Image
	ImageView stateImage;
	//支付结果主标题文本
	TextView stateMainText;
	//支付结果副标题文本
	TextView stateSubText;
	//扫描商品Button
	Button stateScanBtn;
	//重新购买Button
	Button stateRebuyBtn;

    //点击付款回调Handler
    DingOrderPayHandler dingPayHandler;

    //提交购买的数据
    PostContentData postContentData;

    //支付宝(1)或者微信(2)支付
	private int payType = 1;
    
    //验证手机号以及验证码情况
    CheckPhoneVerifyCode mPhoneVerifyCode;
	
    //获取手机短信验证码按钮点击完毕计时器
	int remainTime = REMAIN_TIME;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dingding_payorder);
		
		context = this;
		
		// initView must run before initData, because initData writes into the views that initView
		// looks up.
		initTitle();
		initView();
		initData();
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		// Without the extra, postContentData stays null and the summary views keep their layout
		// text.
		if(getIntent().getSerializableExtra(DDYC_POST_DATA) != null){
			postContentData = (PostContentData) getIntent().getSerializableExtra(DDYC_POST_DATA);
		}
		
		if(postContentData != null){
			orderName.setText(postContentData.getCommodityName());
			// The unit price uses the same order_total_price format string as the total below.
			orderUnitPrice.setText(getString(R.string.order_total_price, postContentData.getUnitPrice()));
			orderNum.setText(getString(R.string.order_num, postContentData.getCount()));
            orderTotalPrice.setText(getString(R.string.order_total_price, postContentData.getPrice()));
		}

		// A logged-in user gets the login name prefilled as the phone number and focus moves on to
		// the code field; otherwise the phone field takes focus.
		if(UserInfo.isLogin(this)){
			orderPhone.setText(UserInfo.getUserLogInName(context));
			orderVerifyCode.requestFocus();
        }else{
			orderPhone.requestFocus();
        }
	}

	/**
	 * 初始化各种控件
	 */
	private void initView() {
		orderName = (TextView) findViewById(R.id.order_name);
		orderUnitPrice = (TextView) findViewById(R.id.order_single_price);
		orderNum = (TextView) findViewById(R.id.order_num);
		orderTotalPrice = (TextView) findViewById(R.id.order_sumprice);

		orderPhone = (CommentEditText) findViewById(R.id.phonenumber);
		orderVerifyCode = (CommentEditText) findViewById(R.id.verify_code);
		
		getVerifyCode = (Button) findViewById(R.id.check_phone);
		SubmitOrder = (Button) findViewById(R.id.btnBuy);
		
		payAlipay = (RadioButton) findViewById(R.id.radioBtnZhifubao);
		payWeiXin = (RadioButton) findViewById(R.id.radioBtnWeiXin);

		verifyCodeLayout = (LinearLayout) findViewById(R.id.verify_code_layout);

		stateLayout = (LinearLayout) findViewById(R.id.pay_success_layout);
		stateImage = (ImageView) findViewById(R.id.ddyc_pay_state_image);
		stateMainText = (TextView) findViewById(R.id.ddyc_pay_state_main_text);
		stateSubText = (TextView) findViewById(R.id.ddyc_pay_state_sub_text);
		stateScanBtn = (Button) findViewById(R.id.ddyc_pay_state_scan);
		stateRebuyBtn = (Button) findViewById(R.id.ddyc_pay_state_rebuy);
		
		getVerifyCode.setOnClickListener(this);
		SubmitOrder.setOnClickListener(this);

		payAlipay.setOnCheckedChangeListener(this);
		payWeiXin.setOnCheckedChangeListener(this);
		
		stateScanBtn.setOnClickListener(this);
		stateRebuyBtn.setOnClickListener(this);

		//使用满足登录需求的文本样式
		ChangeRedirectLoginStyle();

		//		设置手机号焦点状态变化监听
		orderPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				// Losing focus revalidates the number to refresh its icon. Gaining focus registers
				// this activity as the hide listener, so hideInputMethod can validate the field
				// when the keyboard is dismissed.
				if(!hasFocus){
					phoneNumberValidation();
				}else{
					orderPhone.setInputMethodHideListener(DingDingPayOrderActivity.this);
				}
			}
		});

		//设置验证码焦点状态变化监听
		orderVerifyCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if(!hasFocus){
					verifyCodeValidation();
				}else{
					orderVerifyCode.setInputMethodHideListener(DingDingPayOrderActivity.this);
				}
			}
		});
		
		//监听Text文本变化
		orderPhone.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				// Runs on every keystroke. Any text that is not a valid mobile number also empties
				// the code field, so editing the number throws away a code typed for the old one.
				String phoneNumber = orderPhone.getText().toString();
				if(!TextUtils.isEmpty(phoneNumber) && StringUtil.isMobile(phoneNumber)){
					
					ActivityUtil.setEditTextDrawable(DingDingPayOrderActivity.this, orderPhone, R.drawable.check_ok, 2);
				}else{
					
					ActivityUtil.setEditTextDrawable(DingDingPayOrderActivity.this, orderPhone, R.drawable.check_ok, 4);
				
					orderVerifyCode.setText("");
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		//监听Text文本变化
		orderVerifyCode.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {

				// Does nothing until mPhoneVerifyCode exists, which happens only after a code
				// reply, and reports itself available. The typed code is checked together with the
				// trimmed phone number.
				if(mPhoneVerifyCode != null && mPhoneVerifyCode.isAvailable()){
					String veridyCode = orderVerifyCode.getText().toString().trim();
					String phoneNum = orderPhone.getText().toString().trim();
					if(!TextUtils.isEmpty(veridyCode) && mPhoneVerifyCode.checkValidVerifyCode(phoneNum, veridyCode)){

						ActivityUtil.setEditTextDrawable(DingDingPayOrderActivity.this, orderVerifyCode, R.drawable.check_ok, 2);
					}else{
						
						ActivityUtil.setEditTextDrawable(DingDingPayOrderActivity.this, orderVerifyCode, R.drawable.check_ok, 4);
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// 点击软键盘上的完成按钮，焦点消失并隐藏键盘
		orderPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				// IME_NULL covers an Enter key press; returning true consumes the event. Clearing
				// focus fires the focus listener above, which validates the field.
				if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
					orderPhone.clearFocus();
					ActivityUtil.hideSoftInput(DingDingPayOrderActivity.this);
					handled = true;
				}
				return handled;
			}
		});

		// 点击软键盘上的完成按钮，焦点消失并隐藏键盘
		orderVerifyCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
					orderVerifyCode.clearFocus();
					ActivityUtil.hideSoftInput(DingDingPayOrderActivity.this);
					handled = true;
				}
				return handled;
			}
		});
	}
	
	private void initTitle(){
		// Only the back indicator is active; onBackClick routes to onBackPressed so stored codes
		// are cleared on exit.
		TitleBarLayout title = (TitleBarLayout) this.findViewById(R.id.title_layout);
		title.showBackIndicator(true);
		title.showNavigation(false);
		title.setTitleBarListener(this);
		title.setTitleText(R.string.confirm_order);
	}

	@Override
	public void onBackClick() {
		onBackPressed();
	}

	@Override
	public void onNaviItemClick(int which) {
	}

	@Override
	public void onActionClick() {
	}

	@Override
	public void onCloseClick() {
	}

	/**
	 * 单选框状态选中回调
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Both radios report here. Each branch sets the other button to the opposite state, so
		// exactly one stays checked. Example: checking payWeiXin unchecks payAlipay, which
		// re-enters this method with isChecked false. That call only re-applies the same states
		// and leaves payType alone, and control then returns to set payType to 2.
		switch (buttonView.getId()) {
		case R.id.radioBtnZhifubao:
			payAlipay.setChecked(isChecked);
			payWeiXin.setChecked(!isChecked);
			if(isChecked)
				payType = 1;
			break;
		case R.id.radioBtnWeiXin:
			payAlipay.setChecked(!isChecked);
			payWeiXin.setChecked(isChecked);
			if(isChecked)
				payType = 2;
			break;
		}
	}

	/**
	 * 修改登录部分文本样式
	 */
	private void ChangeRedirectLoginStyle() {
		// When the user is logged in the label is hidden, but the span is still built on it.
		TextView redirectToLogin = (TextView) findViewById(R.id.redirect_login);
		//判断是否已登录
		if(UserInfo.isLogin(this)){
			redirectToLogin.setVisibility(View.GONE);
		}
		
		String redirectText = redirectToLogin.getText().toString();

		SpannableString spanText = new SpannableString(redirectText);
		
		// The span covers the label from character index 8 to its end. Tapping it opens
		// UserLoginActivity with forward set to 3, and the result comes back through
		// onActivityResult under TAG_DDYC_REQUEST.
		ClickableSpan clickSpan = new ClickableSpan() {
			
			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(getResources().getColor(R.color.editcar_color2));
			}

			@Override
			public void onClick(View widget) {
				Intent intent = new Intent(context, UserLoginActivity.class);
				intent.putExtra("forward", 3);
				startActivityForResult(intent, TAG_DDYC_REQUEST);
			}
		};

		//设置样式
		spanText.setSpan(clickSpan, 8, redirectText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		redirectToLogin.setText(spanText);
		// A ClickableSpan receives taps only when the TextView has LinkMovementMethod.
		redirectToLogin.setMovementMethod(LinkMovementMethod.getInstance()); 
	}

	/**
	 * 点击按钮监听回调
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.check_phone:
			// An invalid number only shows a toast: no request is sent and no countdown starts. A
			// valid one starts both and reveals the code row.
			if(phoneNumberValidation()){
				//获取认证码
				getCheckPhoneVerifyCode();
				verifyCodeLayout.setVisibility(View.VISIBLE);
			}else{
				Toast.makeText(context, getString(R.string.error_you_phonenum), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btnBuy:
			//提交订单
			submitOrderInfo();
			break;
		case R.id.ddyc_pay_state_scan:
			// Logged-in users go to the order center and this screen finishes. Others are sent to
			// HomePageActivity on tab 4 with CLEAR_TOP, and this screen is left open.
			if(UserInfo.isLogin(context)){
				//跳转至订单中心界面
				startActivity(new Intent(this, MyOrderCenterActivity.class));
				finish();
			}else{
				//跳转至查询界面
				Intent intent = new Intent(context, HomePageActivity.class);
				intent.putExtra("tab_index", 4);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			break;
		case R.id.ddyc_pay_state_rebuy:
			// Re-buying sends the same postContentData again, which still holds the phone, buyer
			// and payType set by the earlier submit. The handler is created lazily and reused
			// afterwards.
			if(dingPayHandler == null){
				//支付处理
				dingPayHandler = new DingOrderPayHandler(this);
		        dingPayHandler.setPayCallback(this);
			}
			if(postContentData != null)
				dingPayHandler.payOrder(postContentData);
			break;
		}
	}

	/**
	 * 提交订单信息
	 */
	private void submitOrderInfo() {
		//提交订单之前检查是否已获取过验证码
		if(mPhoneVerifyCode != null && mPhoneVerifyCode.getVerifyCodeCount() > 0){
			
			// Reached only once a code reply has created mPhoneVerifyCode with a positive count.
			// The phone is checked again because it may have been edited since the code was
			// requested.
			if(!phoneNumberValidation()){
				Toast.makeText(context, getString(R.string.error_you_phonenum), Toast.LENGTH_SHORT).show();
				return;
			}
			
			if(!verifyCodeValidation()){
				Toast.makeText(context, getString(R.string.error_you_verifycode), Toast.LENGTH_SHORT).show();
                return;
			}

			// The phone is stored trimmed. The buyer is the login name when logged in, otherwise
			// that same phone string.
			postContentData.setPhone(orderPhone.getText().toString().trim());
			if(UserInfo.isLogin(this))
				postContentData.setBuyers(UserInfo.getUserLogInName(context));
			else
				postContentData.setBuyers(postContentData.getPhone());
			postContentData.setPayType(payType);

			//支付处理
			if(dingPayHandler == null){
				//支付处理
				dingPayHandler = new DingOrderPayHandler(this);
		        dingPayHandler.setPayCallback(this);
			}
			
			// The outcome arrives later through onPaycallback, not as a return value.
			dingPayHandler.payOrder(postContentData);
		}else{
			
			Toast.makeText(context, getString(R.string.error_check_you_phonenum), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 获取手机验证码
	 */
	private void getCheckPhoneVerifyCode() {
		// The task fires at once and then every 1000 ms on the timer's own thread, so the first
		// tick shows 59. After 60 ticks remainTime reaches 0 and message 1 restores the button.
		// This countdown does not depend on the network reply, so the button is re-enabled even
		// when the request fails.
		timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				remainTime--;
				if (remainTime <= 0) {
					mHander.sendEmptyMessage(1);
				} else {
					mHander.sendEmptyMessage(0);
				}
			}
		}, 0, 1000);
		getVerifyCode.setEnabled(false);
		getVerifyCode.setBackgroundResource(R.drawable.z_ding_order_verifycode_p);

		String userPhone = orderPhone.getText().toString().trim();

		// The request runs on a new thread, and its result comes back through this activity as
		// NetTaskListener with tag TAG_SMS_VERIFYCODE.
		PhoneVerifyCodeEngine phoneEngine = new PhoneVerifyCodeEngine(userPhone);
		NetTask dingVerifyCodeTask = new NetTask(context, phoneEngine, TAG_SMS_VERIFYCODE);
		dingVerifyCodeTask.setListener(this);
		new Thread(dingVerifyCodeTask).start();
	}

	/**
	 * 验证码倒计时：0 更新剩余秒数，1 倒计时结束并恢复按钮
	 */
	Handler mHander = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 0 shows the seconds left; message 1 ends the countdown.
			case 0:
				getVerifyCode.setText(getString(R.string.reload_verifycode_wait, remainTime));
				break;
			case 1:
				// Cancelling stops the timer thread, and resetting remainTime lets the next
				// request count down from 60 again.
				timer.cancel();
				remainTime = REMAIN_TIME;
				getVerifyCode.setBackgroundResource(R.drawable.ding_order_verifycode_bg);
				getVerifyCode.setText(getString(R.string.reload_verifycode));
				getVerifyCode.setEnabled(true);
				break;
			}

		}
	};

	/**
	 * 网络请求运行成功回调
	 */
	@Override
	public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {
		switch(tag){
		case TAG_SMS_VERIFYCODE:
			
            // Only this success path stores anything, because onTaskRunError and onTaskRunCanceled
            // are empty. A null result is ignored. Each reply is added rather than replacing
            // earlier ones, so codes from earlier requests stay held alongside the new one.
            PhoneVerifyCodeResultData msgData = (PhoneVerifyCodeResultData) engine.getResultData();
            if(msgData != null){
            	if(mPhoneVerifyCode == null)
            		mPhoneVerifyCode = new CheckPhoneVerifyCode();
            	LogUtil.e("httpPost getSuccess", "" + msgData.getErrorCode());
            	mPhoneVerifyCode.add(msgData.getVerifyCode());
            	LogUtil.e("VerifyCode", msgData.getVerifyCode().getPhone());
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

	/**
	 * 点击空白区域触摸事件回调
	 */
	@Override
	public void hideInputMethod() {
		//隐藏键盘
		InputMethodManager imm = (InputMethodManager) getSystemService
				(Context.INPUT_METHOD_SERVICE);
		//获取当前焦点
		LogUtil.e("onFocusChange :", "" + orderPhone.hasFocus());
		LogUtil.e("onFocusChange :", "" + orderVerifyCode.hasFocus());

		// Called through CommentEditText's hide listener. It hides the keyboard for whichever
		// field has focus and validates that field, matching what losing focus would do.
		if(orderPhone.hasFocus()){
			imm.hideSoftInputFromWindow(orderPhone.getWindowToken(), 0); //强制隐藏键盘

			phoneNumberValidation();
		}

		if(orderVerifyCode.hasFocus()){
			imm.hideSoftInputFromWindow(orderVerifyCode.getWindowToken(), 0); //强制隐藏键盘

			verifyCodeValidation();
		}
	}

	/**
	 * 手机号验证
	 * @return 是否验证通过
	 *            true : 检验成功； false : 检验失败
	 */
	private boolean phoneNumberValidation() {

		// The number is checked untrimmed here, while submitOrderInfo trims it before storing it.
		String phoneNumber = orderPhone.getText().toString();
		if(!TextUtils.isEmpty(phoneNumber) && StringUtil.isMobile(phoneNumber)){
			
			ActivityUtil.setEditTextDrawable(DingDingPayOrderActivity.this, orderPhone, R.drawable.check_ok, 2);
		
			return true;
		}else{
			
			ActivityUtil.setEditTextDrawable(DingDingPayOrderActivity.this, orderPhone, R.drawable.check_ok, 4);
		
			return false;
		}
	}

	/**
	 * 验证码验证
	 * @return 是否验证通过
	 *            true : 检验成功； false : 检验失败
	 */
	private boolean verifyCodeValidation() {

		// Returns false without touching the icon while no code has been received or the holder is
		// not available.
		if(mPhoneVerifyCode != null && mPhoneVerifyCode.isAvailable()){
			
			String veridyCode = orderVerifyCode.getText().toString().trim();
			String phoneNum = orderPhone.getText().toString().trim();
			if(!TextUtils.isEmpty(veridyCode) && mPhoneVerifyCode.checkValidVerifyCode(phoneNum, veridyCode)){

				ActivityUtil.setEditTextDrawable(DingDingPayOrderActivity.this, orderVerifyCode, R.drawable.check_ok, 2);
				
				return true;
			}else{
				
				ActivityUtil.setEditTextDrawable(DingDingPayOrderActivity.this, orderVerifyCode, R.drawable.check_ok, 4);
			
				return false;
			}
		}
		
		return false;
	}


	@Override
	public void onPaycallback(int state) {
		// State 1 shows the buy_success panel with the scan button, 2 the buy_failed panel with
		// re-buy and no subtitle, and 3 the buy_wait panel with the scan button. State 4 leaves
		// the screen through onBackPressed, which also clears the stored codes. Any other value is
		// ignored.
		switch(state){
		case 1:
			showPayStateResult(R.drawable.buy_success, R.string.ddyc_pay_success_main_info, R.string.ddyc_pay_success_sub_info, View.VISIBLE, View.GONE);
			break;
		case 2:
			showPayStateResult(R.drawable.buy_failed, R.string.ddyc_pay_fail_main_info, 0, View.GONE, View.VISIBLE);
			break;
		case 3:
			showPayStateResult(R.drawable.buy_wait, R.string.ddyc_pay_confirm_main_info, R.string.ddyc_pay_confirm_sub_info, View.VISIBLE, View.GONE);
			break;
		case 4:
			onBackPressed();
			break;
		}
	}

	@Override
	public void onPayErrorcallback(int errorCode, String errorInfo) {
		// TODO 支付错误返回码处理未完成
		
	}
	
	/**
	 * 登录界面返回
	 */
	@Override
	protected void onActivityResult(int requestcode, int resultcode,
			Intent intent) {
		super.onActivityResult(requestcode, resultcode, intent);
		// Acts only on a successful return from the login screen. It hides the login link and
		// prefills the phone with the login name, which the phone watcher then validates.
		if(resultcode == RESULT_OK && requestcode == TAG_DDYC_REQUEST){
			//判断是否已登录
			if(UserInfo.isLogin(this)){
				findViewById(R.id.redirect_login).setVisibility(View.GONE);
				orderPhone.setText(UserInfo.getUserLogInName(context));
			}
		}
	}

	/**
	 * 显示订单付款结果
	 * @param imageId : 图片ID
	 * @param mainTextId : 主标题文本ID
	 * @param subTextId : 子标题文本ID
	 * @param scanShow : 是否显示扫描查询
	 * @param rebuyShow : 是否显示重新购买
	 */
	private void showPayStateResult(int imageId, int mainTextId, int subTextId,
			int scanShow, int rebuyShow) {
		//判断是否显示提醒登录
		if(UserInfo.isLogin(context)){
			// The login reminder in the result panel shows only for users who are not logged in.
			findViewById(R.id.ddyc_pay_state_login_remind).setVisibility(View.GONE);
		}else{
			findViewById(R.id.ddyc_pay_state_login_remind).setVisibility(View.VISIBLE);
		}
        stateLayout.setVisibility(View.VISIBLE);
        stateImage.setImageResource(imageId);
        stateMainText.setText(getString(mainTextId));
        // A subTextId of 0 means no subtitle; the failure case passes 0.
        if(subTextId == 0){
        	stateSubText.setVisibility(View.GONE);
        }else{
        	stateSubText.setVisibility(View.VISIBLE);
            stateSubText.setText(getString(subTextId));
        }
        // Receive View visibility constants directly, such as View.VISIBLE or View.GONE.
        stateScanBtn.setVisibility(scanShow);
        stateRebuyBtn.setVisibility(rebuyShow);
	}
	
	@Override
    public void onBackPressed() {
		//退出时清空所有验证码
		if(mPhoneVerifyCode != null && mPhoneVerifyCode.isAvailable())
			mPhoneVerifyCode.clear();
		
    	// Finishes directly instead of calling super.onBackPressed, so the title-bar back and the
    	// system back both pass through the clearing above.
    	finish();
	}
}
