/*
 * Runs an oil-card top-up screen. The user picks a card type, enters a card number and a phone
 * number, and enters an SMS code unless the phone matches the stored bind phone. They then pick a
 * face value, submit an order and confirm payment on an overlay pay page. Every server call is a
 * NetTask started on a new thread, and its result comes back through onTaskRunSuccessful,
 * onTaskRunError or onTaskRunCanceled, dispatched on its NET_TAG_* tag. Two parallel lists of face
 * values are built locally, then enabled, priced and tied to a store by the recharge-values
 * response. Submitting stores myOrderInfo and fetches the wallet balance, and the pay page, wallet
 * checkbox and pay confirmation all read those two fields.
 */
package com.android.cheyooh.activity.oilcard;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cheyooh.Models.UserInfo;
import com.android.cheyooh.Models.oilcard.OilCardRechargeStoreModels;
import com.android.cheyooh.Models.oilcard.OilCardRechargeValueModels;
import com.android.cheyooh.Models.pay.OrderInfoModel;
import com.android.cheyooh.Models.pay.OrderPayModel;
import com.android.cheyooh.Models.pay.PayConfirmResultModel;
import com.android.cheyooh.activity.ActivitiesActivity;
import com.android.cheyooh.activity.BaseActivity;
import com.android.cheyooh.activity.license.DriverLicenseRuleActivity;
import com.android.cheyooh.activity.user.UserLoginActivity;
import com.android.cheyooh.adapter.AutoCompleteEditTextAdapter;
import com.android.cheyooh.adapter.oilcard.OilCardRechargeValuesAdapter;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.pay.BindUserPhoneEngine;
import com.android.cheyooh.network.engine.pay.GetUserBalanceEngine;
import com.android.cheyooh.network.engine.pay.GetUserBindPhoneEngine;
import com.android.cheyooh.network.engine.pay.PayConfirmEngine;
import com.android.cheyooh.network.engine.pay.PaySubmitOrderEngine;
import com.android.cheyooh.network.engine.pay.PhoneVerifyCodeEngine;
import com.android.cheyooh.network.resultdata.oilcard.OilCardRechargeValuesResultData;
import com.android.cheyooh.network.resultdata.pay.GetUserBalanceResultData;
import com.android.cheyooh.network.resultdata.pay.GetUserBindPhoneResultData;
import com.android.cheyooh.network.resultdata.pay.PayConfirmResultData;
import com.android.cheyooh.network.resultdata.pay.PaySubmitOrderResultData;
import com.android.cheyooh.network.resultdata.pay.PhoneVerifyCodeResultData;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.pay.AliPay;
import com.android.cheyooh.pay.OrderPayHandler;
import com.android.cheyooh.pay.WeiXinOrder;
import com.android.cheyooh.util.ActivityUtil;
import com.android.cheyooh.util.CheckPhoneVerifyCode;
import com.android.cheyooh.util.LogUtil;
import com.android.cheyooh.util.StringUtil;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.AutoCompleteEditText;
import com.android.cheyooh.view.CommentEditText;
import com.android.cheyooh.view.DeployFrameGridView;
import com.android.cheyooh.view.titlebar.TitleBarLayout;
import com.android.cheyooh.vb.wxapi.WXPayEntryActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 油卡充值页面
 */
public class OilCardRechargeActivity extends BaseActivity implements TitleBarLayout.TitleBarListener,
		View.OnClickListener, NetTask.NetTaskListener, AdapterView.OnItemClickListener,
		CompoundButton.OnCheckedChangeListener, AliPay.IPayCallBack {
	/**
	 * Phone treated as already verified. It is filled by the bind-phone response and overwritten
	 * with the entered phone on every submit that passes validation. When the entered phone equals
	 * it, the code row is hidden and verifyCodeValidation passes without a code.
	 */
	private GetUserBindPhoneResultData bindPhoneResultData;
	/**
	 * Holds the verify codes received from SMS requests. It is created on the first response, and
	 * until then verifyCodeValidation fails for any phone that differs from the bind phone.
	 */
	private CheckPhoneVerifyCode mPhoneVerifyCode;
	/**
	 * Order from the last successful submit. The pay page, the wallet arithmetic and
	 * requestConfirmPay all dereference it, so they depend on a submit having succeeded first.
	 */
	private OrderInfoModel myOrderInfo;
	private AutoCompleteEditText oilCardEdit;
	private CommentEditText phoneEdit, verifyEdit;
	private OilCardRechargeValuesAdapter valueAdapter;
	private AutoCompleteEditTextAdapter autoCompleteEditTextAdapter;
	/**
	 * Both lists hold one model per entry of RECHARGE_VALUES in the same order, so index k is the
	 * same amount in both. onItemSelect and rechargeValuesRefresh walk them together by index and
	 * rely on that alignment.
	 */
	private List<OilCardRechargeValueModels> cpncValues, sinoValues;
	private CheckBox cybPort, useWallet;
	private TextView sinoText, cpncText, getVerify, userWalletText,
		userPayPrice, orderPriceText, oilCardText, orderPhoneText, orderIdText, orderCardValueText;
	private DeployFrameGridView valueGrid;
	private View payPage, walletPayView;
	private Button payBtn;
	private NetTask valuesTask;
	/**
	 * Face value string of the amount chosen at submit, shown on the pay page.
	 */
	private String rechargePrice;
	/**
	 * Replaced by getIntentData with the "from" extra. getStringExtra yields null when that extra
	 * is absent, so this can be null despite its empty default.
	 */
	private String from = "";
	/**
	 * Wallet balance from the last balance response. It stays 0 until one arrives, and at 0 no
	 * wallet deduction is ever shown.
	 */
	private double userBanlance;
	/**
	 * Server type keys. Index 0 pairs with cpncValues and the cnpc tab, and index 1 pairs with
	 * sinoValues and the sinopec tab. rechargeType always holds one of these strings and is
	 * compared with equals.
	 */
	private String[] types = new String[] { "cnpc", "sinopec" };
	private String rechargeType = types[1]; //默认充值中石化
	private static final String PORT_oilcard_submit_order = "oilcard_submit_order";
	private static final String PORT_oilcard_pay_result = "oilcard_pay_result";
	private final static String PORT_oilcard_rechargePrice = "oilcard_rechargePrice";
	private final static String PORT_oilcard_pay = "oilcard_pay";
	/**
	 * Seconds the SMS code button stays disabled after a request.
	 */
	private final static int REMAIN_TIME = 60;
	/**
	 * Tags handed to each NetTask and returned in the callbacks so the responses can be told
	 * apart.
	 */
	private final static int NET_TAG_RECHARGE_VALUES = 0;
	private final static int NET_TAG_SUBMIT_ORDER = 1;
	private final static int NET_TAG_SMS_VERIFYCODE = 2;
	private final static int NET_TAG_GET_WALLET = 3;
	private final static int NET_TAG_PAY_CONFIRM = 4;
	private final static int NET_TAG_GET_BINDPHONE = 5;

	/**
	 * Decremented once per second by the countdown timer. It equals REMAIN_TIME only while no
	 * countdown runs, and the phone watcher uses that to decide whether it may re-enable the code
	 * button.
	 */
	private int remainTime = REMAIN_TIME;// 倒计时时长设定
	private ProgressDialog progressDialog;
	private Timer timer;
	private static final String OIL_CARD_PORT_URL = "http://rules.service.example/rules/oilCard.html";// 端口查询
	/**
	 * Amounts offered for both card types; each one becomes a model in each list.
	 */
	private static final int[] RECHARGE_VALUES = new int[] { 100, 200, 500, 1000 };//科目值
	/**
	 * Separator used to join the stored card numbers into one preference string.
	 */
	private static final String CARD_SPLITE = "#card#";
	private static final String CARD_HISTORY = "oil_card_history";
	/**
	 * Pay type sent with every confirm request; nothing in this class changes it.
	 */
	private int payType = 2;
	/**
	 * Created on the first successful confirm and reused for later payments.
	 */
	private OrderPayHandler payHandler = null;

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (bindPhoneResultData != null) {
			hidePayPage();
			verifyEdit.setText("");
			ActivityUtil.setEditTextDrawable(this, verifyEdit, R.drawable.ic_check_ok, 4);
			phoneEdit.setText(bindPhoneResultData.getUserPhone());
			findViewById(R.id.order_verifycode_layout).setVisibility(View.GONE);
			String oilcard = getOilCardEditText();
			String phone = getPhoneEditText();
			requestRechargeValue(oilcard, phone);
		}
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.oil_card_recharge_activity;
	}

	@Override
	protected void getIntentData() {
		from = getIntent().getStringExtra("from");
	}

	@Override
	protected void initView() {
		// Order matters below: valueAdapter must exist before initChargeValue hands it a list, and
		// the lists must exist before the first values response writes into them.
		payPage = findViewById(R.id.payPage);
		cpncText = (TextView) findViewById(R.id.oil_card_recharge_activity_cnpc);
		sinoText = (TextView) findViewById(R.id.oil_card_recharge_activity_sinopec);
		cpncText.setOnClickListener(this);
		sinoText.setOnClickListener(this);
		cybPort = (CheckBox) findViewById(R.id.oil_card_recharge_activity_checkbox);
		getVerify = (TextView) findViewById(R.id.getVerify);
		getVerify.setOnClickListener(this);
		oilCardEdit = (AutoCompleteEditText) findViewById(R.id.oil_card_recharge_activity_cardEdit);
		oilCardEdit.setAdapter(getOilCardHistory());
		oilCardEdit.setOnItemClickListener(autoCompleteItemClick);
		phoneEdit = (CommentEditText) findViewById(R.id.order_phone);
		verifyEdit = (CommentEditText) findViewById(R.id.order_verifycode);
		valueGrid = (DeployFrameGridView) findViewById(R.id.oil_card_recharge_activity_values);
		valueGrid.setOnItemClickListener(this);
		valueAdapter = new OilCardRechargeValuesAdapter(this);
		valueGrid.setAdapter(valueAdapter);
		findViewById(R.id.oil_card_recharge_activity_record).setOnClickListener(
				this);//充值记录
		findViewById(R.id.oil_card_recharge_activity_commit).setOnClickListener(
				this);//确认支付
		findViewById(R.id.oil_card_port).setOnClickListener(this);//端口查询
		walletPayView = findViewById(R.id.wallet_pay_view);
		orderIdText = (TextView) findViewById(R.id.orderId);
		oilCardText = (TextView) findViewById(R.id.oilCard);
		orderPhoneText = (TextView) findViewById(R.id.phone);
		orderCardValueText = (TextView) findViewById(R.id.cardValue);
		userWalletText = (TextView) findViewById(R.id.userWallet);
		userPayPrice = (TextView) findViewById(R.id.user_pay_price);
		orderPriceText = (TextView) findViewById(R.id.orderPrice);
		findViewById(R.id.hide_pay_page).setOnClickListener(this);
		payBtn = (Button) findViewById(R.id.pay_btn);
		payBtn.setOnClickListener(this);
		useWallet = (CheckBox) findViewById(R.id.use_wallet_pay);
		useWallet.setOnCheckedChangeListener(this);
		// Listeners are attached before the phone field is prefilled, so the prefill runs through
		// the phone TextWatcher like typed input.
		initListener();
		initChargeValue();
		// The first fetch sends an empty card and phone, so the grid shows whichever amounts the
		// server offers before anything is typed.
		requestRechargeValue("","");

		// A logged-in user whose login name is a mobile number gets it prefilled as the order
		// phone.
		if (UserInfo.isLogin(this)) {
			String name = UserInfo.getUserLogInName(this);
			if (StringUtil.isMobile(name)) {
				phoneEdit.setText(name);
			}
		}
	}

	@Override
	protected void initTitle() {
		TitleBarLayout titleLayout = (TitleBarLayout)findViewById(R.id.titleBar);
		titleLayout.setTitleBarListener(this);
	}

	@Override
	protected void initData() {

	}

	/**
	 * 请求服务器
	 */
	private void getUserBindPhone() {
		GetUserBindPhoneEngine engine = new GetUserBindPhoneEngine();

		NetTask task = new NetTask(this, engine, NET_TAG_GET_BINDPHONE);
		task.setListener(this);
		new Thread(task).start();
	}

	@Override
	public void onBackClick() {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		ActivitiesActivity.gotoHomePageFromLoading(mContext, from);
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
		switch (tag) {
		// The values response only toggles which local amounts are enabled and priced; it never
		// adds or removes grid items.
		case NET_TAG_RECHARGE_VALUES:
			OilCardRechargeValuesResultData result = (OilCardRechargeValuesResultData) engine
					.getResultData();
			List<OilCardRechargeStoreModels> stores = result.getStores();
			rechargeValuesRefresh(stores);
			break;
		case NET_TAG_PAY_CONFIRM:
			hideProgressDialog();
			PayConfirmResultData payConfirmResultData = (PayConfirmResultData) engine.getResultData();
			// Error code 0 means the server accepted the payment request and the pay flow
			// continues; any other code shows the server's tip.
			if(payConfirmResultData.getErrorCode() == 0){
				payConfirm(payConfirmResultData);
			}else{
				Toast.makeText(mContext, payConfirmResultData.getErrorTip(), Toast.LENGTH_SHORT).show();
			}
			break;
		// The balance arrives in parallel with the submit response, so the pay page is updated
		// only if it is already visible and the balance is positive. The amount left to pay is the
		// total minus the balance, never below zero: a total of 100 and a balance of 30 shows
		// 70.00, and a balance of 150 shows 0.00.
		case NET_TAG_GET_WALLET:
			GetUserBalanceResultData balanceResultData = (GetUserBalanceResultData) engine.getResultData();
			if (balanceResultData.getErrorCode() == 0) {
				userBanlance = balanceResultData.getBalance();
				if (userBanlance > 0 && payPage.getVisibility() == View.VISIBLE) {
					userWalletText.setText(getString(R.string.oil_card_recharge_value, StringUtil.getMoneyString(userBanlance)));
					useWallet.setChecked(true);
					// myOrderInfo is set here because payPage is made visible only by showPayPage,
					// which runs after myOrderInfo is assigned.
					double total = myOrderInfo.getTotalCost();
					if (userBanlance >= total) {
						String sPrice = getString(R.string.oil_card_recharge_value, "0.00");
						userPayPrice.setText(sPrice);
					} else {
						double uPrice = total - userBanlance;
						String sPrice = getString(R.string.oil_card_recharge_value, StringUtil.getMoneyString(uPrice));
						userPayPrice.setText(sPrice);
					}
				}
			}
			break;
		case NET_TAG_GET_BINDPHONE:
			// Once stored, a matching phone skips the SMS code. Setting the text fires the phone
			// watcher, which hides the code row.
			bindPhoneResultData = (GetUserBindPhoneResultData) engine.getResultData();
			phoneEdit.setText(bindPhoneResultData.getUserPhone());
			break;
		case NET_TAG_SMS_VERIFYCODE:
			// 获取校验码成功
			PhoneVerifyCodeResultData resultData = (PhoneVerifyCodeResultData) engine.getResultData();
			// Each successful SMS request adds one more code to the collection, which is checked
			// later against the phone and the typed code.
			if (resultData != null) {
				//获取验证码
				if (mPhoneVerifyCode == null) {
					mPhoneVerifyCode = new CheckPhoneVerifyCode();
				}
				mPhoneVerifyCode.add(resultData.getVerifyCode());
				LogUtil.d("oil", "mPhoneVerifyCode received");
			}
			break;
		case NET_TAG_SUBMIT_ORDER:
			hideProgressDialog();
			PaySubmitOrderResultData submitOrderResultData = (PaySubmitOrderResultData) engine.getResultData();
			// An order is stored and the pay page opened only when the response carries an order
			// model.
			if (submitOrderResultData.getErrorCode() == 0) {
				OrderInfoModel infoModel = submitOrderResultData.getOrderInfoModel();
				if (infoModel != null) {
					myOrderInfo = infoModel;
					//弹出确认信息
					showPayPage(infoModel);
				}
			} else if (submitOrderResultData.getErrorCode() == 2) {
				// Error code 2 refetches the amounts for the current card and phone, so the grid
				// matches what the server now offers, then shows the tip.
				String oilcard = getOilCardEditText();
				String phone = getPhoneEditText();
				requestRechargeValue(oilcard, phone);
				Toast.makeText(this, submitOrderResultData.getErrorTip(), Toast.LENGTH_LONG).show();
			} else{
				Toast.makeText(this, submitOrderResultData.getErrorTip(), Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

	@Override
	public void onTaskRunError(int tag) {
		switch (tag) {
			case NET_TAG_PAY_CONFIRM:
				hideProgressDialog();
				break;
			case NET_TAG_SUBMIT_ORDER:
				hideProgressDialog();
				break;
		}
	}

	@Override
	public void onTaskRunCanceled(int tag) {
		switch (tag) {
			case NET_TAG_PAY_CONFIRM:
				hideProgressDialog();
				break;
			case NET_TAG_SUBMIT_ORDER:
				hideProgressDialog();
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.oil_card_recharge_activity_sinopec:
			sinoClick();
			break;
		case R.id.oil_card_recharge_activity_cnpc:
			cnpcClick();
			break;
		case R.id.getVerify:
			// After the code request starts, focus moves to the code field and the soft keyboard
			// is raised so the user can type the code straight away.
			getCheckPhoneVerifyCode();
			if(verifyEdit != null){
				verifyEdit.setFocusable(true);
				verifyEdit.setFocusableInTouchMode(true);
				verifyEdit.requestFocus();
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(verifyEdit, 0);
			}
			break;
		case R.id.oil_card_recharge_activity_commit:
			submit();
			break;
		case R.id.oil_card_port:
			openPortPage();
			break;
		case R.id.oil_card_recharge_activity_record:
			oilCardRechargeRecord();
			break;
		case R.id.hide_pay_page:
			hidePayPage();
			break;
		case R.id.pay_btn:
			requestConfirmPay();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object obj = parent.getAdapter().getItem(position);
		if (obj != null && obj instanceof OilCardRechargeValueModels) {
			OilCardRechargeValueModels value = (OilCardRechargeValueModels)obj;
			if (value.isEnabled()) {
				onItemSelect(value);
			}
		}
	}

	/**
	 * 端口查询
	 */
	private void openPortPage() {
		// Records an analytics event, then opens the rule page with a title and the lookup URL as
		// extras.
		MobclickAgent.onEvent(mContext, "z6_1"); //点击油卡充值查询注记

		Intent i = new Intent(this, DriverLicenseRuleActivity.class);
		i.putExtra("rule_title", getString(R.string.oil_card_port));
		i.putExtra("rule_url", OIL_CARD_PORT_URL);
		startActivity(i);
	}

	private void requestConfirmPay() {
		// The wallet amount sent is the smaller of the balance and the order total, or 0 when the
		// wallet box is unchecked. With a total of 200 and a balance of 50, 50 is sent. The pay
		// button lives on the pay page, so myOrderInfo is set whenever this runs from it.
		PayConfirmEngine payConfirmEngine = null;
		if(useWallet.isChecked()){
			if(userBanlance >= myOrderInfo.getTotalCost()){
				payConfirmEngine = new PayConfirmEngine(PORT_oilcard_pay, myOrderInfo.getOrderId(), payType, myOrderInfo.getTotalCost());
			}else {
				payConfirmEngine = new PayConfirmEngine(PORT_oilcard_pay, myOrderInfo.getOrderId(), payType, userBanlance);
			}
		}else{
			payConfirmEngine = new PayConfirmEngine(PORT_oilcard_pay, myOrderInfo.getOrderId(), payType, 0.0);
		}
		NetTask payConfirmNetTask = new NetTask(mContext, payConfirmEngine, NET_TAG_PAY_CONFIRM);
		payConfirmNetTask.setListener(this);
		new Thread(payConfirmNetTask).start();
		showProgressDialog("确认支付");
	}

	/**
	 * 支付
	 */
	private void payConfirm(PayConfirmResultData payConfirmResultData) {
		PayConfirmResultModel confirmResultModel =  payConfirmResultData.getPayConfirmResultModel();
		// The handler is created once, and this activity is registered as its callback so payment
		// results arrive in onPaycallback and onPayErrorcallback.
		if(payHandler == null) {
			payHandler = new OrderPayHandler(this);
			payHandler.setPayCallback(this);
		}
		if(payConfirmResultData.getErrorCode() == 0){
			// The branch depends on the pay type the server returned. Type 2 passes the order
			// total, cast to int (99.5 becomes 99), to the WeiXin call, and type 4 goes straight
			// to the result page with state 1.
			if (confirmResultModel.getPayType() == 1){
				//支付宝
			}else if (confirmResultModel.getPayType() == 2){
				//微信
				StartWeiXinPay(confirmResultModel.getPayOrderId(),confirmResultModel.getWeiXinOrder(), (int)(myOrderInfo.getTotalCost()));
			}else if (confirmResultModel.getPayType() == 4){
				//钱包支付
				gotoPayResult(confirmResultModel.getPayOrderId(), 1, 4);
			}else {
				// An unrecognised pay type falls back to showing the server tip.
				Toast.makeText(mContext, payConfirmResultData.getErrorTip(), Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(mContext, payConfirmResultData.getErrorTip(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 根据返回的支付状态跳转支付结果页面
	 */
    private void gotoPayResult(String orderId, int state, int payType){
        // Reports the state to the server on the pay-result port before opening the result
        // activity.
        WXPayEntryActivity.notifyServicePayState(this, orderId, state, PORT_oilcard_pay_result);
        Intent intent = new Intent(mContext,OilCardPayResultActivity.class);
        startActivity(intent);
    }

	private void StartWeiXinPay(String orderId, WeiXinOrder wxOrder, int score){
		// Relies on payHandler having been created in payConfirm, which is the only caller path.
		payHandler.mallPayWXpay(orderId,wxOrder,score,PORT_oilcard_pay);
	}

	/**
	 * Disables every amount in both lists, re-enables those listed by the response for each type,
	 * then deselects anything still disabled. With a sinopec store listing only 100 and 500, the
	 * sinopec 200 and 1000 end disabled and unselected. A null store list leaves everything as it
	 * was.
	 */
	private void rechargeValuesRefresh(List<OilCardRechargeStoreModels> stores) {
		if (stores != null) {
			for (int k = 0; k < cpncValues.size(); k++) {
				cpncValues.get(k).setEnabled(false);
				sinoValues.get(k).setEnabled(false);
			}
			for (int i = 0; i < stores.size(); i++) {
				OilCardRechargeStoreModels store = stores.get(i);
				ArrayList<OilCardRechargeValueModels> rValues = store.getValues();
				if (rValues != null) {
					// Stores whose type matches neither key are skipped.
					if (types[0].equals(store.getType())) {
						// 处理cnpc
						for (int j = 0; j < rValues.size(); j++) {
							checkingValue(rValues.get(j), cpncValues, store);
						}
					} else if (types[1].equals(store.getType())) {
						// 处理sino
						for (int j = 0; j < rValues.size(); j++) {
							checkingValue(rValues.get(j), sinoValues, store);
						}
					}
				}
				valueAdapter.notifyDataSetChanged();
			}
			for (int k = 0; k < cpncValues.size(); k++) {
				if (!cpncValues.get(k).isEnabled()) {
					cpncValues.get(k).setSelected(false);
				}
				if (!sinoValues.get(k).isEnabled()) {
					sinoValues.get(k).setSelected(false);
				}
			}
			valueAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 展示支付页面
	 */
	private void showPayPage(OrderInfoModel info) {
		// Fills the overlay from the order and the current inputs, and appends the type label to
		// the card number shown.
		String orderId = info.getOrderId();
		orderIdText.setText(orderId);
		String oilCard = oilCardEdit.getText().toString();
		if (types[0].equals(rechargeType)) {
			oilCard = oilCard + "  " + getString(R.string.oil_card_recharge_cpnc);
		} else {
			oilCard = oilCard + "  " + getString(R.string.oil_card_recharge_sino);
		}
		oilCardText.setText(oilCard);
		String phone = phoneEdit.getText().toString();
		orderPhoneText.setText(phone);

		userWalletText.setText(getString(R.string.oil_card_recharge_value,
				StringUtil.getMoneyString(userBanlance)));
		orderCardValueText.setText(getString(R.string.oil_card_recharge_value,
			rechargePrice));

		// This raw total is overwritten by every branch below, which format the amount with
		// getMoneyString.
		userPayPrice.setText(getString(R.string.oil_card_recharge_value, info.getTotalCost()));

		String orderPrice = getString(R.string.oil_card_recharge_value,
				StringUtil.getMoneyString(myOrderInfo.getTotalCost()));
		orderPriceText.setText(orderPrice);
		// The wallet row appears only for logged-in users. With a positive balance the wallet box
		// is checked and the remainder shown. userBanlance may still hold an earlier value here,
		// because the balance request runs alongside the submit; the NET_TAG_GET_WALLET handler
		// redoes this arithmetic when the balance arrives.
		if (UserInfo.isLogin(this)) {
			walletPayView.setVisibility(View.VISIBLE);
            if (userBanlance > 0) {
				if(myOrderInfo != null){
                    useWallet.setChecked(true);
                    double total = myOrderInfo.getTotalCost();
                    if (userBanlance >= total) {
                        String sPrice = getString(R.string.oil_card_recharge_value, "0.00");
                        userPayPrice.setText(sPrice);
                    } else {
                        double uPrice = total - userBanlance;
                        String sPrice = getString(R.string.oil_card_recharge_value, StringUtil.getMoneyString(uPrice));
                        userPayPrice.setText(sPrice);
                    }
                }
            }else{
                double price = info.getTotalCost();
                String sPrice = getString(R.string.oil_card_recharge_value, StringUtil.getMoneyString(price));
                userPayPrice.setText(sPrice);
            }
		}else{
            double price = info.getTotalCost();
            String sPrice = getString(R.string.oil_card_recharge_value, StringUtil.getMoneyString(price));
            userPayPrice.setText(sPrice);
        }
		payPage.setVisibility(View.VISIBLE);
	}

	private void hidePayPage() {
		payPage.setVisibility(View.GONE);
	}

	/**
	 * Picks by integer amount, not by position, and applies the pick to both lists wherever that
	 * amount is enabled, so switching tabs keeps the same amount selected. Tapping 500 selects 500
	 * in each list where it is enabled and clears 100, 200 and 1000.
	 */
	private void onItemSelect(OilCardRechargeValueModels value) {
		int iCard = value.getIcardValue();
		for (int i = 0; i < cpncValues.size(); i++) {
			OilCardRechargeValueModels cValue = cpncValues.get(i);
			OilCardRechargeValueModels sValue = sinoValues.get(i);
			if (iCard == cValue.getIcardValue()) {
				if (cValue.isEnabled()) {
					cValue.setSelected(true);
				}
				if (sValue.isEnabled()) {
					sValue.setSelected(true);
				}
			} else {
				sValue.setSelected(false);
				cValue.setSelected(false);
			}
		}
		valueAdapter.notifyDataSetChanged();
	}

	private void cnpcClick() {
		// Does nothing when cnpc is already active. It is also called by changeStoreCard, so a
		// recognised card number switches the tab, the adapter list and rechargeType together.
		if (!types[0].equals(rechargeType)) {
			cpncText.setTextColor(getResources().getColor(R.color.color_11499c));
			cpncText.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
			sinoText.setTextColor(getResources().getColor(R.color.color_555555));
			sinoText.setBackgroundColor(getResources().getColor(R.color.transparent));
			valueAdapter.setList(cpncValues);
			rechargeType = types[0];
		}
	}

	private void sinoClick() {
		// Mirror of cnpcClick for the sinopec tab and list.
		if (!types[1].equals(rechargeType)) {
			sinoText.setTextColor(getResources().getColor(R.color.color_11499c));
			sinoText.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
			cpncText.setTextColor(getResources().getColor(R.color.color_555555));
			cpncText.setBackgroundColor(getResources().getColor(R.color.transparent));
			valueAdapter.setList(sinoValues);
			rechargeType = types[1];
		}
	}

	/**
	 * 把给定面值的折扣、id和所属商户赋给原有面值 并设置可用
	 */
	private boolean checkingValue(OilCardRechargeValueModels value,
			List<OilCardRechargeValueModels> values, OilCardRechargeStoreModels store) {
		// Matches by integer amount and stops at the first hit. The match gets the response's
		// discount and id, a link to its store, and is enabled; amounts absent from the response
		// stay as they were.
		boolean valueFit = false;
		for (int i = 0; i < values.size(); i++) {
			OilCardRechargeValueModels cardValue = values.get(i);
			if (cardValue.getIcardValue() == value.getIcardValue()) {
				cardValue.setEnabled(true);
				cardValue.setDiscount(value.getDiscount());
				cardValue.setId(value.getId());
				cardValue.setStore(store);
				break;
			}
		}
		return valueFit;
	}

	/**
	 * 提交服务器下单
	 */
	private void submit() {
		// Checks run in a fixed order: card, phone, code, selected amount, agreement box. Each
		// failure shows a message and stops. changeStoreCard also switches the tab, so the
		// selection read below always comes from the list matching the card type.
		String oilCard = getOilCardEditText();
		//验证油卡是否正确
		if (!changeStoreCard()) {
			Toast.makeText(this, "您输入的油卡格式不对", Toast.LENGTH_LONG).show();
			return;
		}

		String phone = phoneEdit.getText().toString();
		//验证手机号是否正确
		if (!phoneNumberValidation(phone)) {
			Toast.makeText(this, "您输入的手机格式不对", Toast.LENGTH_LONG).show();
			return;
		}

		//验证验证码是否正确
		if (!verifyCodeValidation()) {
			Toast.makeText(this, "您的验证码输入错误", Toast.LENGTH_LONG).show();
			return;
		}

		// After the phone and code pass, the phone becomes the bind phone, so later submits with
		// the same phone skip the code check.
		if (bindPhoneResultData == null) {
			bindPhoneResultData = new GetUserBindPhoneResultData("");
			bindPhoneResultData.setUserPhone(phone);
		} else {
			bindPhoneResultData.setUserPhone(phone);
		}

		//获取选择的值的信息
		OilCardRechargeValueModels cValue = null;
		if (types[0].equals(rechargeType)) {
			cValue = getSelectValue(cpncValues);
		} else {
			cValue = getSelectValue(sinoValues);
		}

		if (cValue == null) {
			Toast.makeText(this, "请选择您要充值的金额", Toast.LENGTH_LONG).show();
			return;
		}
		// The store linked by checkingValue supplies the store id, so only amounts enabled by a
		// values response can carry one.
		rechargePrice = cValue.getCardValue();
		OilCardRechargeStoreModels store = cValue.getStore();
		if (cybPort.isChecked()) {
			OrderPayModel payModel = new OrderPayModel();
			// The buyer is the login name when it is a mobile number, and the entered phone
			// otherwise.
			if (UserInfo.isLogin(this)) {
				String userLoginName = UserInfo.getUserLogInName(this);
				if (!TextUtils.isEmpty(userLoginName) &&
						StringUtil.isMobile(userLoginName)) {
					payModel.setBuyer(userLoginName);
				}else{
					payModel.setBuyer(phone);
				}
			}else{
				payModel.setBuyer(phone);
			}
			payModel.setVerifyPhone(phone);
			payModel.setOilCard(oilCard);
			payModel.setStoreId(store.getId());
			payModel.setProductId(cValue.getId());
			// The product name is the recharge label followed by the face value, for example the
			// label then "500".
			payModel.setProduceName(getString(R.string.oil_card_recharge)+cValue.getCardValue());
			float price = cValue.getPrice();
			payModel.setUnitPrice(price);
			payModel.setCount(1);
			payModel.setTotalPrice(price);
			payModel.setRechargeType(rechargeType);
			// The order submit and the balance request run in parallel, and the card number is
			// saved to history as soon as the submit starts, whatever the server answers.
			submitOrder(payModel);
			requestWallet();
			saveOilCardHistory(oilCard);
		} else {
			Toast.makeText(this, "请先阅读同意【易行油卡充值服务协议】", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Returns the first selected entry, or null when none is selected.
	 */
	private OilCardRechargeValueModels getSelectValue(List<OilCardRechargeValueModels> values) {
		OilCardRechargeValueModels cValue = null;
		for(int i=0;i<values.size();i++){
			if (values.get(i).isSelected()) {
				cValue = values.get(i);
				break;
			}
		}
		return cValue;
	}

	/**
	 * 准备开始生成订单
	 */
	private void submitOrder(OrderPayModel payModel) {
		// The dialog opened here is closed by the submit case in the success, error and cancel
		// callbacks.
		showProgressDialog(getString(R.string.pay_submit_loading_wait));
		PaySubmitOrderEngine paySubmitOrderEngine = new PaySubmitOrderEngine(PORT_oilcard_submit_order, payModel);
		NetTask submitOrderNetTask = new NetTask(mContext, paySubmitOrderEngine, NET_TAG_SUBMIT_ORDER);
		submitOrderNetTask.setListener(this);
		new Thread(submitOrderNetTask).start();
	}

	/**
	 * Runs only for logged-in users, with no listener set on the task here.
	 */
	private void bindMessagePhone(String no) {
		if (UserInfo.isLogin(this)) {
			BindUserPhoneEngine phoneEngine = new BindUserPhoneEngine(no);
			NetTask phoneNetTask = new NetTask(mContext, phoneEngine, 0);
			new Thread(phoneNetTask).start();
		}
	}

	private void getCheckPhoneVerifyCode() {
		// The phone must be non-empty and exactly 11 characters after trimming. The timer's first
		// tick fires at once, so remainTime goes 60 to 59 immediately, then down by one each
		// second. The ticks run off the UI thread, so they post messages rather than touching
		// views.
		String userPhone = phoneEdit.getText().toString().trim();
		if (TextUtils.isEmpty(userPhone)) {
			Toast.makeText(mContext, this.getString(R.string.pay_input_phonenum_error), Toast.LENGTH_SHORT).show();
		} else if (userPhone.length() != 11) {
			Toast.makeText(mContext, this.getString(R.string.pay_input_phonenum_error), Toast.LENGTH_SHORT).show();
		} else {
			//一分钟之内不能重复获取
			timer = new Timer();
			timer.schedule(new TimerTask() {
				public void run() {
					remainTime = remainTime - 1;
					// When remainTime reaches 0, message 1 resets the button; each earlier tick
					// sends message 0 to refresh the countdown text.
					if (remainTime <= 0) {
						VerifyCodeHander.sendEmptyMessage(1);
					} else {
						VerifyCodeHander.sendEmptyMessage(0);
					}
				}
			}, 0, 1000);
			getVerify.setEnabled(false);
			requestVerifyCode(userPhone);
		}
	}

	/**
	 * Created during field initialisation with the no-argument Handler, so it is bound to the
	 * looper of the thread that constructs the activity, and its view updates run there. Message 0
	 * shows the seconds left; message 1 stops the timer, restores 60 and re-enables the button.
	 */
	private Handler VerifyCodeHander = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					getVerify.setText(getString(R.string.reload_verifycode_wait,
							remainTime));
					break;
				case 1:
					if (timer != null) {
						timer.cancel();
					}
					remainTime = REMAIN_TIME;
					getVerify.setEnabled(true);
					getVerify.setText(getString(R.string.reload_verifycode));
					break;
			}
		}
	};
    

    private void requestVerifyCode(String userPhone) {
        // The received code is collected under NET_TAG_SMS_VERIFYCODE.
        PhoneVerifyCodeEngine engine = new PhoneVerifyCodeEngine(userPhone);
        NetTask verifyCodeTask = new NetTask(mContext, engine,
                NET_TAG_SMS_VERIFYCODE);
        verifyCodeTask.setListener(this);
        new Thread(verifyCodeTask).start();
    }

	private void requestWallet(){
		// The balance lands in the NET_TAG_GET_WALLET case, which updates the pay page if it is
		// showing.
		GetUserBalanceEngine balanceEngine = new GetUserBalanceEngine();
		NetTask balanceNetTask = new NetTask(mContext, balanceEngine, NET_TAG_GET_WALLET);
		balanceNetTask.setListener(this);
		new Thread(balanceNetTask).start();
	}

	/**
	 * 获取面值列表
	 */
	private void requestRechargeValue(String oilcard, String phone) {
		// The card and phone are appended as query parameters, so the first call from initView
		// sends "&phone=&oilCard=".
		String param = "&phone=" + phone + "&oilCard=" + oilcard;

		OilCardRechargeValuesResultData resultData = new OilCardRechargeValuesResultData(
				PORT_oilcard_rechargePrice);
		BaseNetEngine engine = new BaseNetEngine(
				PORT_oilcard_rechargePrice, resultData, param);

		// One NetTask is kept and its engine swapped on each request, and every request starts a
		// fresh thread on it.
		if (valuesTask == null) {
			valuesTask = new NetTask(this, engine, NET_TAG_RECHARGE_VALUES);
			valuesTask.setListener(this);
		} else {
			valuesTask.setEngine(engine);
		}
		new Thread(valuesTask).start();
	}

	/**
	 * 判断油卡号输入的是否正确
	 */
	private boolean changeStoreCard() {
		// Spaces are stripped first. A 16-digit number starting with 9 selects cnpc, and a
		// 19-digit number starting with 1 selects sinopec. For example, 19 digits beginning "1000"
		// switches to the sinopec tab. Anything else fails and only marks the field.
		String card = getOilCardEditText();
		if (card.length() == 16 && card.startsWith("9")) {
			ActivityUtil.setEditTextDrawable(this, oilCardEdit, R.drawable.ic_check_ok, 2);
			cnpcClick();
			return true;
		} else if (card.length() == 19 && card.startsWith("1")) {
			ActivityUtil.setEditTextDrawable(this, oilCardEdit, R.drawable.ic_check_ok, 2);
			sinoClick();
			return true;
		} else {
			ActivityUtil.setEditTextDrawable(this, oilCardEdit, R.drawable.ic_check_ok, 4);
			return false;
		}
	}

	/**
	 * 判断手机号是否正确
	 */
	private boolean phoneNumberValidation(String phoneNumber) {
		// Fails on empty input or anything StringUtil.isMobile rejects, marking the field either
		// way.
		if (TextUtils.isEmpty(phoneNumber) || !StringUtil.isMobile(phoneNumber)) {
			ActivityUtil.setEditTextDrawable(this, phoneEdit, R.drawable.ic_check_ok, 4);
			return false;
		} else {
			ActivityUtil.setEditTextDrawable(this, phoneEdit, R.drawable.ic_check_ok, 2);
			return true;
		}
	}

	private boolean verifyCodeValidation() {
		String phoneNum = phoneEdit.getText().toString().trim();
		// A phone equal to the bind phone passes without a code. Otherwise codes must have been
		// received and be available, the typed code must be non-empty, and checkValidVerifyCode
		// must accept it for this phone.
		if (bindPhoneResultData != null && phoneNum.equals(bindPhoneResultData.getUserPhone())) {
			return true;
		} else {
			if (mPhoneVerifyCode == null || !mPhoneVerifyCode.isAvailable()) {
				return false;
			}
			String verifyCode = verifyEdit.getText().toString().trim();
			if (TextUtils.isEmpty(verifyCode)) {
				ActivityUtil.setEditTextDrawable(this, verifyEdit, R.drawable.ic_check_ok, 4);
				return false;
			}
			if (mPhoneVerifyCode.checkValidVerifyCode(phoneNum, verifyCode)) {
				ActivityUtil.setEditTextDrawable(this, verifyEdit, R.drawable.ic_check_ok, 2);
				return true;
			}
			ActivityUtil.setEditTextDrawable(this, verifyEdit, R.drawable.ic_check_ok, 4);
			return false;
		}
	}

	/**
	 * 显示进度条
	 */
	private void showProgressDialog(String msg) {
		// One dialog is reused for every call; a null message falls back to the default loading
		// text.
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

	/**
	 * 隐藏进度条.
	 */
	private void hideProgressDialog() {
		// Does nothing if no dialog was ever created or none is showing.
		if (progressDialog == null) {
			return;
		}
		if (progressDialog.isShowing()) {
			progressDialog.cancel();
		}
	}

	private void initListener() {
		// Losing focus re-runs each field's validation. The card check may also switch the active
		// tab.
		oilCardEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean hasFocus) {
				if (!hasFocus) {
					changeStoreCard();
				}
			}
		});
		phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean hasFocus) {
				// On leaving the phone field, the code row is hidden only when the phone equals
				// the known bind phone.
				if (!hasFocus) {
					phoneNumberValidation(phoneEdit.getText().toString());
					if (bindPhoneResultData != null &&
							!TextUtils.isEmpty(phoneEdit.getText()) &&
							bindPhoneResultData.getUserPhone().equals(phoneEdit.getText().toString())) {
						findViewById(R.id.order_verifycode_layout).setVisibility(View.GONE);
					} else {
						findViewById(R.id.order_verifycode_layout).setVisibility(View.VISIBLE);
					}
				}
			}
		});
		verifyEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean hasFocus) {
				if (!hasFocus) {
					verifyCodeValidation();
				}
			}
		});
		phoneEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// An invalid phone shows the code row and disables the code button.
				boolean result = phoneNumberValidation(s.toString());
				if (!result) {
					findViewById(R.id.order_verifycode_layout).setVisibility(View.VISIBLE);
					getVerify.setEnabled(false);
				} else {
					if (bindPhoneResultData != null &&
							!TextUtils.isEmpty(phoneEdit.getText()) &&
							phoneEdit.getText().toString().equals(bindPhoneResultData.getUserPhone())) {
						findViewById(R.id.order_verifycode_layout).setVisibility(View.GONE);
					} else {
						findViewById(R.id.order_verifycode_layout).setVisibility(View.VISIBLE);
						//需要获取验证码
						if (remainTime == REMAIN_TIME) {
							getVerify.setEnabled(true);
						}
						// With a valid phone that needs a code and a valid card, amounts are
						// refetched for this card and phone.
						if(changeStoreCard()){
							requestRechargeValue(getOilCardEditText(), s.toString());
						}
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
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
		// The overrides only pass through to MyTextWatcher, which formats the number; textChange
		// is its hook and runs once the text is final.
		oilCardEdit.addTextChangedListener(new MyTextWatcher(oilCardEdit) {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				super.onTextChanged(s, start, before, count);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				super.beforeTextChanged(s, start, count, after);
			}

			@Override
			public void afterTextChanged(Editable s) {
				super.afterTextChanged(s);
			}

			@Override
			public void textChange(CharSequence s, int start, int before, int count) {
				LogUtil.d("OilCardRechargeActivity", "oilCardEdit onTextChanged !!");
				boolean result = changeStoreCard();
				if (result) {
					String phoneNumber = getPhoneEditText();
					if (!TextUtils.isEmpty(phoneNumber) && StringUtil.isMobile(phoneNumber)) {
						// Spaces inserted by the formatter are removed before the card is sent.
						String oilCard = s.toString().replaceAll(" ", "");
						requestRechargeValue(oilCard, phoneNumber);
					}
				}
			}
		});
	}

	private String getPhoneEditText() {
		String text = "";
		if (phoneEdit != null) {
			text = phoneEdit.getText().toString();
		}
		return text;
	}

	/**
	 * Returns the card number with the display spaces removed, or an empty string before the field
	 * exists.
	 */
	private String getOilCardEditText() {
		String text = "";
		if (oilCardEdit != null) {
			text = oilCardEdit.getText().toString().replaceAll(" ", "");
		}
		return text;
	}

	private void initChargeValue() {
		// Each list gets its own model objects, so enabling and selecting are tracked per type.
		// Discount defaults to 1 until a response overwrites it.
		cpncValues = new ArrayList<OilCardRechargeValueModels>();
		sinoValues = new ArrayList<OilCardRechargeValueModels>();
		for (int i = 0; i < RECHARGE_VALUES.length; i++) {
			OilCardRechargeValueModels v = new OilCardRechargeValueModels();
			v.setCardValue("" + RECHARGE_VALUES[i]);
			v.setIcardValue(RECHARGE_VALUES[i]);
			v.setDiscount(1.f);
			cpncValues.add(v);

			OilCardRechargeValueModels v1 = new OilCardRechargeValueModels();
			v1.setCardValue("" + RECHARGE_VALUES[i]);
			v1.setIcardValue(RECHARGE_VALUES[i]);
			v1.setDiscount(1.f);
			sinoValues.add(v1);
		}

		// The grid starts on the sinopec list, matching the default rechargeType.
		valueAdapter.setList(sinoValues);

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Repeats the pay-page arithmetic when the wallet box changes. Checked with balance 30 and
		// total 100 shows 70.00; unchecked shows the full 100.00.
		if (buttonView.getId() == R.id.use_wallet_pay) {
			if (isChecked) {
				if (userBanlance > 0 && myOrderInfo != null) {
					double total = myOrderInfo.getTotalCost();
					if (userBanlance >= total) {
						String sPrice = getString(R.string.oil_card_recharge_value, "0.00");
						userPayPrice.setText(sPrice);
					} else {
						double uPrice = total - userBanlance;
						String sPrice = getString(R.string.oil_card_recharge_value, StringUtil.getMoneyString(uPrice));
						userPayPrice.setText(sPrice);
					}
				}
			}else {
				if(myOrderInfo != null){
					double total = myOrderInfo.getTotalCost();
					String sPrice = getString(R.string.oil_card_recharge_value, StringUtil.getMoneyString(total));
					userPayPrice.setText(sPrice);
				}
			}
		}
	}

	@Override
	public void onPaycallback(String orderId, int state) {
		// Only state 2 shows a failure message; states 1 and 3 do nothing here.
		switch (state) {
			case 1:
				break;
			case 3:
				break;
			case 2:
				Toast.makeText(this, "支付失败，请稍后再试!",Toast.LENGTH_SHORT).show();
				break;
		}
	}

	@Override
	public void onPayErrorcallback(int error, String detail) {
		// Any payment error shows the same failure message.
		Toast.makeText(this, "支付失败，请稍后再试!",Toast.LENGTH_SHORT).show();
	}

	/**
	 * 对充值记录做本地保存
	 */
	private void saveOilCardHistory(String card) {
		// Keeps at most three numbers in one preference string. A stored number is swapped with
		// the first entry, so saving C into A, B, C gives C, B, A. A new number goes first and
		// drops the third: D into A, B, C gives D, A, B. With nothing stored, split returns one
		// empty entry, so the first save writes the card plus a trailing separator, and split
		// drops that empty piece when reading.
		if (TextUtils.isEmpty(card)) {
			return;
		}
		SharedPreferences sp = getSharedPreferences(CARD_HISTORY, Context.MODE_PRIVATE);
		String card_his = sp.getString(CARD_HISTORY, "");
		String[] cards = card_his.split(CARD_SPLITE);
		if (cards != null && cards.length > 0) {
			boolean alreadyHave = false;
			int length = cards.length;
			for (int i = 0; i < length; i++) {
				if (cards[i].equals(card)) {
					String temp = cards[0];
					cards[0] = cards[i];
					cards[i] = temp;
					alreadyHave = true;
					break;
				}
			}
			if (alreadyHave) {
				if (length != 1) {
					card_his = "";
					for (int i = 0; i < length; i ++) {
						card_his = card_his + cards[i];
						if (i != length - 1) {
							card_his = card_his + CARD_SPLITE;
						}
					}
					sp.edit().putString(CARD_HISTORY, card_his).commit();
				}
			} else {
				//保留三条
				if (length < 3) {
					sp.edit().putString(CARD_HISTORY, (card + CARD_SPLITE + card_his)).commit();
				} else {
					sp.edit().putString(CARD_HISTORY, (card + CARD_SPLITE + cards[0] + CARD_SPLITE + cards[1])).commit();
				}
			}
		} else {
			sp.edit().putString(CARD_HISTORY, card).commit();
		}
	}

	private ArrayAdapter<String> getOilCardHistory() {
		// Builds a fresh adapter from the stored numbers. When nothing is stored, the field is
		// returned as it stands, which on the first call from initView is null.
		SharedPreferences sp = getSharedPreferences(CARD_HISTORY, Context.MODE_PRIVATE);
		String card_his = sp.getString(CARD_HISTORY, "");
		if (!TextUtils.isEmpty(card_his)) {
			String[] cards = card_his.split(CARD_SPLITE);
			autoCompleteEditTextAdapter = new AutoCompleteEditTextAdapter(this, R.layout.item_oil_card_history, cards);
		}

		return autoCompleteEditTextAdapter;
	}

	private void clearOilCardHistory() {
		// Removes the stored history and empties the adapter so the dropdown shows nothing at
		// once.
		SharedPreferences sp = getSharedPreferences(CARD_HISTORY, Context.MODE_PRIVATE);
		sp.edit().remove(CARD_HISTORY).commit();
		if(autoCompleteEditTextAdapter != null){
			autoCompleteEditTextAdapter.clear();
		}
	}

	/**
	 * 清除历史充值记录
	 */
	private AdapterView.OnItemClickListener autoCompleteItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Acts only on the item whose text contains the clear-history label; picking it wipes
			// the history and the card field.
			if (parent.getAdapter().getItem(position).toString().contains("清除历史充值号码")) {
				clearOilCardHistory();
				oilCardEdit.setText("");
			}
		}
	};

	private void oilCardRechargeRecord() {
		// Logged-in users get an analytics event and the records page; others are sent to login
		// first.
		if (UserInfo.isLogin(this)) {
			MobclickAgent.onEvent(mContext, "z6_2");	//点击油卡充值纪录注记

			gotoActivity(OilCardRechargeRecordActivity.class);
		} else {
			gotoActivity(UserLoginActivity.class);
		}
	}

	/**
	 * Groups the card number into fours with spaces while the user types. beforeTextChanged
	 * records the old length and space count, onTextChanged decides whether formatting is needed,
	 * and afterTextChanged rebuilds the text. Typing a fifth digit into "1234" becomes "1234 5"
	 * with the cursor moved from 5 to 6.
	 */
	private class MyTextWatcher implements TextWatcher {
		private char[] tempChar;
		private int beforeTextLength = 0;
		private int onTextLength = 0;
		private EditText edit;
		private boolean isChanged = false;

		private int location = 0;// 记录光标的位置
		private StringBuffer buffer = new StringBuffer();
		private int konggeNumberB = 0;// 空格数量

		public MyTextWatcher(EditText edit) {
			super();
			this.edit = edit;
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {

			onTextLength = s.length();

			buffer.append(s.toString());

			// Edits that keep the length, texts of three characters or fewer, and the change
			// caused by this watcher's own setText skip formatting and go straight to textChange.
			// Any other edit sets isChanged so afterTextChanged reformats.
			if (onTextLength == beforeTextLength || onTextLength <= 3 || isChanged) {

				isChanged = false;

				textChange(s, start, before, count);

				return;

			}

			isChanged = true;

		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			beforeTextLength = s.length();
			// The buffer is cleared before each edit so it holds only the new text copied in
			// onTextChanged.
			if (buffer.length() > 0) {
				buffer.delete(0, buffer.length());
			}
			konggeNumberB = 0;
			for (int i = 0; i < s.length(); i++) {
				if (s.charAt(i) == ' ') {
					konggeNumberB++;
				}
			}
		}

		public void textChange(CharSequence s, int start, int before, int count) {

		}

		public void afterTextChanged(Editable s) {
			if (isChanged) {
				location = edit.getSelectionEnd();
				int index = 0;
				// Every existing space is removed before the grouping is rebuilt from the bare
				// digits.
				while (index < buffer.length()) {
					if (buffer.charAt(index) == ' ') {
						buffer.deleteCharAt(index);
					} else {
						index++;
					}
				}

				index = 0;
				int konggeNumberC = 0;
				while (index < buffer.length()) {
					// Spaces go at positions 4, 9, 14 and 19, which already count the spaces
					// inserted before them, giving "1234 5678 9012 3456 789" for 19 digits.
					if (index == 4 || index == 9 || index == 14 || index == 19) {
						buffer.insert(index, ' ');
						konggeNumberC++;
					}
					index++;
				}

				// The cursor moves right only when the text gains spaces; after a deletion it
				// stays where the user left it.
				if (konggeNumberC > konggeNumberB) {
					location += (konggeNumberC - konggeNumberB);
				}

				tempChar = new char[buffer.length()];
				buffer.getChars(0, buffer.length(), tempChar, 0);
				String str = buffer.toString();
				if (location > str.length()) {
					location = str.length();
				} else if (location < 0) {
					location = 0;
				}

				// setText fires this watcher again while isChanged is still true. The nested
				// onTextChanged clears isChanged and calls textChange on the formatted text, and
				// the nested afterTextChanged then does nothing.
				edit.setText(str);
				Editable etable = edit.getText();
				Selection.setSelection(etable, location);
				isChanged = false;
			}
		}
	}
}// 类结束
