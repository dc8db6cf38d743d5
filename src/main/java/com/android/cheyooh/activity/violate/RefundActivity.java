/*
 * Collects the bank, bank city, card number and account holder name needed to refund the order
 * whose id arrives in the ORDER_ID extra. onCreate prefills these from a preferences file named by
 * the logged-in user's id, and four flags track which fields count as valid. Text watchers, focus
 * and editor callbacks, and the bank and city dialogs update those flags and the tip and OK icons.
 * Submit re-checks everything, saves the values back to preferences and runs a RefundNetEngine
 * request on a new thread. Success or the back button finishes with the order id in the result
 * intent.
 */
package com.android.cheyooh.activity.violate;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.android.cheyooh.Models.UserInfo;
import com.android.cheyooh.Models.violate.AgecncyRefundModel;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.violate.RefundNetEngine;
import com.android.cheyooh.network.resultdata.SimpleResultData;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.network.task.NetTask.NetTaskListener;
import com.android.cheyooh.util.LogUtil;
import com.android.cheyooh.util.NetTools;
import com.android.cheyooh.util.StringUtil;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.CommentEditText;
import com.android.cheyooh.view.CommentEditText.InputMethodHideListener;
import com.android.cheyooh.view.dialog.BankAddressDialog;
import com.android.cheyooh.view.dialog.BankAddressDialog.ICitySelectorListener;
import com.android.cheyooh.view.dialog.BanksDialog;
import com.android.cheyooh.view.dialog.BanksDialog.IBankSelectorListener;
import com.android.cheyooh.view.dialog.CustomProgressDialog;
import com.android.cheyooh.view.titlebar.TitleBarLayout;
import com.android.cheyooh.view.titlebar.TitleBarLayout.TitleBarListener;
import com.umeng.analytics.MobclickAgent;

public class RefundActivity extends Activity implements TitleBarListener,
		OnClickListener, IBankSelectorListener, ICitySelectorListener,
		NetTaskListener,InputMethodHideListener {

	/**
	 * Keys inside the per-user preferences file that saveInfo writes and getInfo reads; renaming
	 * one loses prefills saved under the old key.
	 */
	private static String REFUND_BANK_NAME = "bankName";
	private static String REFUND_BANK_NO = "bankNo";
	private static String REFUND_NAME = "name";
	private static String REFUND_BANK_PROVINCE = "province";
	private static String REFUND_BANK_CITY = "city";
	/**
	 * Used both to read the incoming order id and to return it in the result intent, so callers
	 * must use this same key.
	 */
	public static String ORDER_ID = "orderId";

	/**
	 * Validity flags read by checkInput; bank and address become true only through a dialog
	 * selection or getInfo, while card and name are also recomputed by the text watchers and
	 * checkCardNo/checkName.
	 */
	boolean isBankOk;
	boolean isAddrOk;
	boolean isCardOk;
	boolean isNameOK;

	private Button mSubmitBt;
	private TextView mBankTv;
	private TextView mAddressTv;
	private TextView mBankTipTv;
	private TextView mAddressTipTv;
	private TextView mCardTipTv;
	private TextView mNameTipTv;
	private ImageView mBankOKIv;
	private ImageView mAddressOKIv;
	private ImageView mCardOkIv;
	private ImageView mNameOKIv;
	private CommentEditText mCardEt;
	private CommentEditText mNameEt;

	private ProgressDialog mProgressDialog;
	private BankAddressDialog mCitiesDialog;
	private BanksDialog mBanksDialog;
	private NetTask mRefundNetTask;

	private String orderId;
	private AgecncyRefundModel mRefundInfoModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews must run before getInfo because getInfo writes saved values into the views,
		// and the model must exist first because getInfo fills it too.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.violate_activity_refund);

		orderId = getIntent().getStringExtra(ORDER_ID);
		mRefundInfoModel = new AgecncyRefundModel();
		mRefundInfoModel.setOrderId(orderId);
		
		initTitle();
		initViews();
		getInfo();

	}

	private void initViews() {
		mSubmitBt = (Button) findViewById(R.id.bt_submit);
		mBankTv = (TextView) findViewById(R.id.tv_bank);
		mAddressTv = (TextView) findViewById(R.id.tv_address);
		mBankTipTv = (TextView) findViewById(R.id.tv_bank_tip);
		mAddressTipTv = (TextView) findViewById(R.id.tv_address_tip);
		mCardTipTv = (TextView) findViewById(R.id.tv_card_tip);
		mNameTipTv = (TextView) findViewById(R.id.tv_name_tip);

		mBankOKIv = (ImageView) findViewById(R.id.iv_bank_ok);
		mAddressOKIv = (ImageView) findViewById(R.id.iv_address_ok);
		mCardOkIv = (ImageView) findViewById(R.id.iv_card_ok);
		mNameOKIv = (ImageView) findViewById(R.id.iv_name_ok);

		mBankTipTv = (TextView) findViewById(R.id.tv_bank_tip);

		mCardEt = (CommentEditText) findViewById(R.id.et_card);
		mNameEt = (CommentEditText) findViewById(R.id.et_name);
		
		mSubmitBt.setOnClickListener(this);
		mBankTv.setOnClickListener(this);
		mAddressTv.setOnClickListener(this);
		
		// Typing only clears the card tip and OK icon; the OK icon comes back only when
		// checkCardNo runs on focus loss, Done, keyboard hide or submit.
		mCardEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				LogUtil.e("card :", "onTextChanged click" + s + "count "
						+ count + "start " + start + "before " + before);
				// Emptying the field is the one place that resets isCardOk to false, since
				// checkCardNo's empty branch leaves the flag unchanged.
				if (s.length() == 0) {

					mCardTipTv.setVisibility(View.VISIBLE);
					mCardOkIv.setVisibility(View.GONE);
					isCardOk = false;
				} else {
					isCardOk = true;
					if (mCardTipTv.getVisibility() == View.VISIBLE)
						mCardTipTv.setVisibility(View.GONE);
					if (mCardOkIv.getVisibility() == View.VISIBLE)
						mCardOkIv.setVisibility(View.GONE);

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Any non-empty text sets isNameOK true here, and the Chinese-character test only toggles
		// the tip; checkName applies the full rule and can set the flag back to false.
		mNameEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				LogUtil.e("name :", "onTextChanged click" + s + "count "
						+ count + "start " + start + "before " + before);
				if (s.length() == 0) {
					mNameTipTv.setVisibility(View.VISIBLE);
					mNameOKIv.setVisibility(View.GONE);
					isNameOK = false;
				} else {
					isNameOK = true;
					if (!StringUtil.isChines(s.toString())) {
						mNameTipTv.setVisibility(View.VISIBLE);
						if (mNameOKIv.getVisibility() == View.VISIBLE) {
							mNameOKIv.setVisibility(View.GONE);
						}
					} else {
						if (mNameTipTv.getVisibility() == View.VISIBLE) {
							mNameTipTv.setVisibility(View.GONE);
						}

						if (mNameOKIv.getVisibility() == View.VISIBLE) {
							mNameOKIv.setVisibility(View.GONE);
						}
					}
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		mCardEt.setOnFocusChangeListener(onEditTextFocusChangeListener);
		mNameEt.setOnFocusChangeListener(onEditTextFocusChangeListener);

		mCardEt.setOnEditorActionListener(onEditorActionListener);
		mNameEt.setOnEditorActionListener(onEditorActionListener);

		mSubmitBt.setBackgroundResource(R.drawable.login_bg_selector);
	}
	
	@Override
	public void hideInputMethod() {
		// CommentEditText calls this when the keyboard is hidden, after the focused field
		// registered this activity in onEditTextFocusChangeListener; only the field that still has
		// focus is validated.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		LogUtil.e("onFocusChange :", "" + mNameEt.hasFocus());
		LogUtil.e("onFocusChange :", "" + mCardEt.hasFocus());
		if (mNameEt.hasFocus()) {
			imm.hideSoftInputFromWindow(mNameEt.getWindowToken(), 0);
			checkName();
		}
		if (mCardEt.hasFocus()) {
			imm.hideSoftInputFromWindow(mCardEt.getWindowToken(), 0);
			checkCardNo();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		LogUtil.e("onTouchEvent :", "event " + event);
		return super.onTouchEvent(event);
	}
	
	/**
	 * Returns false so the system still performs its default Done handling after the field is
	 * validated.
	 */
	OnEditorActionListener onEditorActionListener = new OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				if (v.getId() == R.id.et_card) {
					checkCardNo();
				} else if (v.getId() == R.id.et_name) {
					checkName();
				}
			}
			return false;
		}
	};

	/**
	 * Losing focus validates the field, and gaining focus registers the keyboard-hide callback for
	 * that field.
	 */
	OnFocusChangeListener onEditTextFocusChangeListener = new OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (!hasFocus) {
				if (v.getId() == R.id.et_card) {
					checkCardNo();
				} else if (v.getId() == R.id.et_name) {
					checkName();
				}
			} else {
				if (v.getId() == R.id.et_card) {
					mCardEt.setInputMethodHideListener(RefundActivity.this);
				} else if (v.getId() == R.id.et_name) {
					mNameEt.setInputMethodHideListener(RefundActivity.this);
				}
			}
		}
	};

	/**
	 * Shows the tip for empty text; non-empty text shows the OK icon and sets isCardOk.
	 */
	private void checkCardNo() {
		if (TextUtils.isEmpty(mCardEt.getText().toString())) {
			mCardTipTv.setVisibility(View.VISIBLE);
			mCardOkIv.setVisibility(View.GONE);
		} else {
			mCardTipTv.setVisibility(View.GONE);
			mCardOkIv.setVisibility(View.VISIBLE);
			isCardOk = true;
		}
	}

	/**
	 * A name passes only if it is non-empty and StringUtil.isChines accepts it; both failures show
	 * the same tip.
	 */
	private void checkName() {
		String name = mNameEt.getText().toString();
		if (TextUtils.isEmpty(name) || !StringUtil.isChines(name)) {
			mNameTipTv.setVisibility(View.VISIBLE);
			mNameOKIv.setVisibility(View.GONE);
			isNameOK = false;
		} else {
			mNameTipTv.setVisibility(View.GONE);
			mNameOKIv.setVisibility(View.VISIBLE);
			isNameOK = true;
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_bank:
			showBanks();
			break;
		case R.id.tv_address:
			showCities();
			break;
		case R.id.bt_submit:
			// checkInput runs first so every invalid field shows its tip, and when it fails the
			// network check is skipped. Province and city are already in the model from
			// onCitySelect or getInfo, so only bank, card and name are copied here.
			if (!checkInput() || !NetTools.isNetworkAvailableWithToast(this)) {
				return;
			}
			MobclickAgent.onEvent(this, "4_2_6_5_1_6");
			mRefundInfoModel.setBankName(mBankTv.getText().toString());
			mRefundInfoModel.setCardNumber(mCardEt.getEditableText().toString());
			mRefundInfoModel.setName(mNameEt.getEditableText().toString());
			// Saving happens before the request, so the entered values prefill the form next time
			// even if submission fails.
			saveInfo();
			initRefundNetTask();
			break;
		default:
			break;
		}
	}

	/**
	 * Does not return at the first failure, so every invalid field is flagged at once. Bank and
	 * address tips appear only when the flags are false, while card and name are revalidated from
	 * the current text.
	 */
	private boolean checkInput() {
		boolean re = true;
		if (!isBankOk) {
			mBankTipTv.setVisibility(View.VISIBLE);
			re = false;
		}

		if (!isAddrOk) {
			mAddressTipTv.setVisibility(View.VISIBLE);
			re = false;
		}

		checkCardNo();
		if (!isCardOk) {

			re = false;
		}

		// 验证姓名
		checkName();

		if (!isNameOK) {
			re = false;
		}
		return re;
	}

	private void initRefundNetTask() {
		showProgress(null, "正在提交退款信息...");
		RefundNetEngine engine = new RefundNetEngine(mRefundInfoModel);
		// Tag 1 is passed back to the listener callbacks, which ignore it; the task runs on a
		// plain new Thread.
		mRefundNetTask = new NetTask(this, engine, 1);
		mRefundNetTask.setListener(this);
		new Thread(mRefundNetTask).start();
	}

	/**
	 * The dialog is created on first use and then reshown, so title and message take effect only
	 * on the first call.
	 */
	private void showProgress(CharSequence title, CharSequence message) {
		if (mProgressDialog == null) {
			mProgressDialog = CustomProgressDialog.showProgress(this, title,
					message, false, true);
		} else {
			mProgressDialog.show();
		}
	}

	/**
	 * Both selector dialogs are created lazily and reused on later taps, so their listeners are
	 * set only once.
	 */
	private void showCities() {
		if (mCitiesDialog == null) {
			mCitiesDialog = new BankAddressDialog(this);
			mCitiesDialog.setCitySelectorListener(this);
		}
		mCitiesDialog.show();
	}

	private void showBanks() {
		if (mBanksDialog == null) {
			mBanksDialog = new BanksDialog(this);
			mBanksDialog.setBankSelectorListener(this);
		}
		mBanksDialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initTitle() {
		TitleBarLayout titleLayout = (TitleBarLayout) findViewById(R.id.title_layout);
		titleLayout.showNavigation(false);
		titleLayout.setTitleBarListener(this);
		titleLayout.setTitleText(R.string.user_order_refund);
	}

	@Override
	public void onCloseClick() {
	}

	@Override
	public void onActionClick() {
	}

	/**
	 * A selected bank sets isBankOk and switches from the tip to the OK icon.
	 */
	@Override
	public void onBankSelect(String bankName) {
		MobclickAgent.onEvent(this, "4_2_6_5_1_3", bankName);
		mBankTv.setText(bankName);
		isBankOk = true;
		checkBankName();
	}
	
	private void checkBankName() {
		if (mBankTipTv.getVisibility() == View.VISIBLE) {
			mBankTipTv.setVisibility(View.GONE);
		}
		if (mBankOKIv.getVisibility() == View.GONE) {
			mBankOKIv.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onBankSelectCancel() {
		if (TextUtils.isEmpty(mBankTv.getText().toString())) {
			mBankTipTv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Backing out returns RESULT_CANCELED but still passes the order id back.
	 */
	@Override
	public void onBackClick() {
		Intent intent = new Intent();
		intent.putExtra(ORDER_ID, orderId);
		setResult(Activity.RESULT_CANCELED, intent);
		finish();
	}

	@Override
	public void onNaviItemClick(int position) {
	}

	@Override
	public void onCitySelect(String province, String city) {
		isAddrOk = true;
		mAddressTv.setText(getBankAddress(province, city));
		mRefundInfoModel.setProvince(province);
		mRefundInfoModel.setCity(city);
		checkBankAddress();
	}

	/**
	 * Builds the displayed address; for example "广东","广州" gives "广东省广州市", and equal names such as
	 * "北京","北京" drop 省 to give "北京北京市". province must be non-null because equals is called on it.
	 */
	private String getBankAddress(String province, String city) {
		String format = "%s省%s市";
		if (province.equals(city)) {
			format = "%s%s市";
		}
		return String.format(format, province, city);
	}

	private void checkBankAddress() {
		if (mAddressTipTv.getVisibility() == View.VISIBLE) {
			mAddressTipTv.setVisibility(View.GONE);
		}
		if (mAddressOKIv.getVisibility() == View.GONE) {
			mAddressOKIv.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onCitySelectCancel() {
		if (TextUtils.isEmpty(mAddressTv.getText().toString()))
			mAddressTipTv.setVisibility(View.VISIBLE);
	}

	@Override
	public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {
		// Success means a non-null result with error code 0. The dialog is non-null here because
		// initRefundNetTask shows it before starting the task.
		SimpleResultData resultData = (SimpleResultData) engine.getResultData();
		mProgressDialog.dismiss();
		if (resultData != null && resultData.getErrorCode() == 0) {
			Toast.makeText(
					this,
					getResources().getString(
							R.string.submit_refund_info_success),
					Toast.LENGTH_SHORT).show();
			Intent intent = new Intent();
			intent.putExtra(ORDER_ID, orderId);
			setResult(Activity.RESULT_OK, intent);
			finish();
		} else {
			// Failure leaves the form open with its values so the user can resubmit.
			mProgressDialog.cancel();
			Toast.makeText(
					this,
					getResources().getString(R.string.submit_refund_info_fail),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Error and cancel both close the progress dialog; only an error shows the failure toast.
	 */
	@Override
	public void onTaskRunError(int tag) {
		mProgressDialog.cancel();
		Toast.makeText(this,
				getResources().getString(R.string.submit_refund_info_fail),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onTaskRunCanceled(int tag) {
		mProgressDialog.cancel();
	}

	private void saveInfo() {
		// The preferences file is named by the login id, so each user keeps separate saved refund
		// details.
		String uid = UserInfo.getUserLogInId(this);
		SharedPreferences sp = getSharedPreferences(uid, Context.MODE_PRIVATE);

		// commit writes synchronously, and its boolean result is not checked.
		sp.edit()
				.putString(REFUND_BANK_NAME, mRefundInfoModel.getBankName())
				.putString(REFUND_BANK_NO, mRefundInfoModel.getCardNumber())
				.putString(REFUND_NAME, mRefundInfoModel.getName())
				.putString(REFUND_BANK_PROVINCE, mRefundInfoModel.getProvince())
				.putString(REFUND_BANK_CITY, mRefundInfoModel.getCity())
				.commit();
	}

	/**
	 * Each field is restored independently; the address needs both province and city, otherwise
	 * isAddrOk stays false.
	 */
	private void getInfo() {
		String uid = UserInfo.getUserLogInId(this);
		SharedPreferences sp = getSharedPreferences(uid, Context.MODE_PRIVATE);
		
		String bankName = sp.getString(REFUND_BANK_NAME, null);
		String bankNo = sp.getString(REFUND_BANK_NO, null);
		String name = sp.getString(REFUND_NAME, null);
		String bankPrvince = sp.getString(REFUND_BANK_PROVINCE, null);
		String bankCity = sp.getString(REFUND_BANK_CITY, null);

		if (!TextUtils.isEmpty(bankName)) {
			mBankTv.setText(bankName);
			mRefundInfoModel.setBankName(bankName);
			mBankOKIv.setVisibility(View.VISIBLE);
			mBankTipTv.setVisibility(View.GONE);
			isBankOk = true;
		}else {
			isBankOk = false;
		}

		if (!TextUtils.isEmpty(bankPrvince) && !TextUtils.isEmpty(bankCity)) {
			String bankAddress = getBankAddress(bankPrvince, bankCity);
			mAddressTv.setText(bankAddress);
			isAddrOk = true;
			mRefundInfoModel.setProvince(bankPrvince);
			mRefundInfoModel.setCity(bankCity);
			mAddressOKIv.setVisibility(View.VISIBLE);
			mAddressTipTv.setVisibility(View.GONE);
		}else {
			isAddrOk = false;
		}

		if (!TextUtils.isEmpty(bankNo)) {
			// setText fires the card watcher, which sets isCardOk and hides the OK icon, so the
			// visibility calls must come after setText to leave the icon showing.
			mCardEt.setText(bankNo);
			isCardOk = true;
			mRefundInfoModel.setCardNumber(bankNo);
			mCardOkIv.setVisibility(View.VISIBLE);
			mCardTipTv.setVisibility(View.GONE);
		}else {
			isCardOk = false;
		}

		if (!TextUtils.isEmpty(name)) {
			// The name watcher also fires here, so the OK icon is made visible only after setText.
			mNameEt.setText(name);
			isNameOK = true;
			mRefundInfoModel.setName(name);
			mNameOKIv.setVisibility(View.VISIBLE);
			mNameTipTv.setVisibility(View.GONE);
		}else {
			isNameOK = false;
		}
	}

}
