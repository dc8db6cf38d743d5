/*
 * Loads the traffic violations for a request id taken from the host activity's intent and lists
 * them so the user can tick the ones to hand over. It then collects the user's name and phone
 * number and submits the ticked items as one order. The query result fills the adapter, and every
 * tick or load result calls checkStatus, which recounts the ticked items and rebuilds
 * agencyOrderInfo. The next-step button validates both fields, saves them, and either submits at
 * once or opens the login screen first. Network callbacks treat tag 0 as the list query and any
 * other tag as the order submission, which is started with tag 1. After a successful submission,
 * the serial number and totals are passed on through the activity intent to WzAgencyPayFragment.
 */
package com.android.cheyooh.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cheyooh.Models.AgencyOrderInfo;
import com.android.cheyooh.Models.TrafficViolation;
import com.android.cheyooh.Models.UserInfo;
import com.android.cheyooh.Models.WzAgencyOrderReq;
import com.android.cheyooh.activity.user.UserLoginActivity;
import com.android.cheyooh.activity.WzAgencyMainActivity;
import com.android.cheyooh.adapter.SelectWzAgnetAdapter;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.WzAgencyQueryNetEngine;
import com.android.cheyooh.network.engine.WzAgencySubmitOrderNetEngine;
import com.android.cheyooh.network.resultdata.WzAgencyQueryResultData;
import com.android.cheyooh.network.resultdata.WzAgencySubmitOrderResultData;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.util.ActivityUtil;
import com.android.cheyooh.util.LogUtil;
import com.android.cheyooh.util.NetTools;
import com.android.cheyooh.util.PrefTools;
import com.android.cheyooh.util.StringUtil;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.CommentEditText;
import com.android.cheyooh.view.LoadingView;
import com.android.cheyooh.view.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/****
 * @Description:  违法代办显示列表，并计算出所有违法的罚款合计  和罚金。并进行提交。
 ****/
public class WzAgencyListFragment extends WzAgencyBaseFragment implements
		NetTask.NetTaskListener, AdapterView.OnItemClickListener,LoadingView.IReloadDataDelegate, CommentEditText.InputMethodHideListener {


	/**
	 * Request code used when the login screen is started for a result from the next-step button.
	 */
	private static final int REQUEST_CODE_LOGIN = 108;

	/**
	 * Read from the host activity's intent and passed unchanged to the query engine in loadData.
	 */
	private String requestId;

	private PullToRefreshListView mPullToRefreshListView;
	private SelectWzAgnetAdapter mSelectWzAgnetAdapter;
	private TextView txtTotalPrice, txtSelectedCount;

	/**
	 * Formatted totals shown in the footer. totalPriceStr is also forwarded to the pay screen as
	 * "total_price".
	 */
	private String totalPriceStr = "0";
	private String selectedCountStr = "0";
	private Button btnNextStep;
	private View rootView;

	/**
	 * Rebuilt on every checkStatus call, so it always matches the current ticks. It holds only
	 * ticked items whose status is not 1, and submitOrder reads its list.
	 */
	private AgencyOrderInfo agencyOrderInfo;
	private LoadingView mLoadingView;
	private View emptyView;
	/**
	 * Makes the view lookups, the first load and the listener setup run only once per fragment
	 * instance.
	 */
	private boolean isFirst = true;

	private CommentEditText editTextTrueName, editTextPhoneNumber;
	private TextView txtTrueNameTip, txtPhoneNumberTip;
	/**
	 * Keys for the saved name and phone, stored in a preferences file named after the logged-in
	 * user's id.
	 */
	public static final String KEY_TRUENAME = "key_trueName";
	public static final String KEY_PHONENUMBER = "key_phonebumber";
	/**
	 * Background and text-colour resources that switch btnNextStep between its enabled and
	 * disabled look.
	 */
	int agency_btn_blue_selector = R.drawable.agency_btn_blue_selector;
	int btn_disable = R.drawable.btn_disable;
	int white = R.color.white;
	int text_grey = R.color.text_grey;
	/**
	 * Preference key that records whether the first-use guide overlay still has to be shown.
	 */
	private static final String WZ_AGENCY_FIRST = "WzAgencyListFragment_first";

	@Override
	protected int getLayoutId() {
		return R.layout.agency_select;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(isFirst){
			isFirst = false;
			emptyView = mFragmentView.findViewById(R.id.emptyView);
			btnNextStep = (Button) mFragmentView.findViewById(R.id.btnNextStep);
			rootView = mFragmentView.findViewById(R.id.layoutListView);
			txtSelectedCount = (TextView) mFragmentView
					.findViewById(R.id.txtSelectedCount);
			txtTotalPrice = (TextView) mFragmentView
					.findViewById(R.id.txtTotalPrice);
			mPullToRefreshListView = (PullToRefreshListView) mFragmentView
					.findViewById(R.id.agentListview);
			btnNextStep.setOnClickListener(this);
			mPullToRefreshListView.needToRefreshOnFooter(false);
			mPullToRefreshListView.needToRefreshOnHeader(false);
			mPullToRefreshListView.setOnItemClickListener(this);

			requestId = mActivity.getIntent().getStringExtra(WzAgencyMainActivity.REQUEST_ID);
			// The list stays hidden until a query result arrives. setListViewVisibility decides
			// what is shown afterwards.
			rootView.setVisibility(View.GONE);
			// Must be created before loadData, which calls showLoadingView on it.
			mLoadingView = new LoadingView(mActivity, mFragmentView, this);
			loadData();
			// Runs before any data is loaded. With a null adapter the count is 0, so the footer
			// shows zero totals and the button starts disabled.
			checkStatus();

			initUserInfoView();
		}
	}

	/**
	 * Shows the content, the reload error view or the empty view. For example, (false, true,
	 * false) shows the error view and hides the list but leaves emptyView as it was.
	 */
	private void setListViewVisibility(boolean isContentShow, boolean isReloadShow, boolean isEmptyShow) {
		if (isContentShow) {
			mLoadingView.hideLoadingView();
			emptyView.setVisibility(View.GONE);
			rootView.setVisibility(View.VISIBLE);
		} else {
			if (isReloadShow) {
				mLoadingView.showErrorView(null, -1);
			}
			if (isEmptyShow) {
				mLoadingView.hideLoadingView();
				emptyView.setVisibility(View.VISIBLE);
			}
			rootView.setVisibility(View.GONE);
		}
	}

	/**
	 * Field tips start hidden and fields are prefilled from preferences. Each field is validated
	 * when it loses focus. When it gains focus, it registers this fragment so hideInputMethod can
	 * validate it when the keyboard is dismissed.
	 */
	private void initUserInfoView() {
		editTextTrueName = (CommentEditText) mFragmentView.findViewById(R.id.editTextTrueName);
		editTextPhoneNumber = (CommentEditText) mFragmentView.findViewById(R.id.editTextPhoneNumber);
		txtTrueNameTip = (TextView) mFragmentView.findViewById(R.id.txtTrueNameTip);
		txtPhoneNumberTip = (TextView) mFragmentView.findViewById(R.id.txtPhoneNumberTip);
		txtTrueNameTip.setVisibility(View.INVISIBLE);
		txtPhoneNumberTip.setVisibility(View.INVISIBLE);
		getUserInfo();
		editTextTrueName.requestFocus();
		editTextTrueName.setOnClickListener(null);
		editTextPhoneNumber.setOnClickListener(null);
		editTextTrueName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
					if(!hasFocus){
						trueNameValidation();
					}else{
						editTextTrueName.setInputMethodHideListener(WzAgencyListFragment.this);
					}
				}
		});
		editTextPhoneNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					phoneNumberValidation();
				}else{
					editTextPhoneNumber.setInputMethodHideListener(WzAgencyListFragment.this);
				}
			}
		});

		editTextPhoneNumber.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// While typing, a valid number clears the tip and sets icon state 2, the same
				// state the validators use for valid input. Otherwise the icon gets state 4, but
				// the tip only appears once focus is lost.
				String phoneNumber = editTextPhoneNumber.getText().toString();
				if(!TextUtils.isEmpty(phoneNumber) && StringUtil.isMobile(phoneNumber)){
					txtPhoneNumberTip.setVisibility(View.INVISIBLE);
					ActivityUtil.setEditTextDrawable(mActivity,editTextPhoneNumber, R.drawable.check_ok,2);
				}else{
					ActivityUtil.setEditTextDrawable(mActivity,editTextPhoneNumber, R.drawable.check_ok,4);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		editTextTrueName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Clearing focus here fires the name field's focus listener, so the name is
				// validated before moving on. The cursor is placed at the end of any phone text
				// already present.
				if(actionId == EditorInfo.IME_ACTION_NEXT){
					editTextTrueName.clearFocus();
					String phoneNumber = editTextPhoneNumber.getText().toString();
					if(!TextUtils.isEmpty(phoneNumber)){
						editTextPhoneNumber.setSelection(phoneNumber.length());
					}
				}
				// Returning false leaves the next action unconsumed, so the default handling of
				// the editor action still runs.
				return false;
			}
		});

		editTextPhoneNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean flag = false;
				// Done or an unspecified action clears focus, which validates the phone, hides the
				// keyboard and consumes the event.
				if(actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_UNSPECIFIED){
					editTextPhoneNumber.clearFocus();
					ActivityUtil.hideSoftInput(mActivity);
					flag = true;
				}
				return flag;
			}
		});

	}



	/**
	 * Hides the keyboard and validates whichever of the two fields currently has focus.
	 */
	@Override
	public void hideInputMethod() {

		InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		LogUtil.e("onFocusChange :",""+editTextPhoneNumber.hasFocus());
		LogUtil.e("onFocusChange :",""+editTextTrueName.hasFocus());
		if(editTextPhoneNumber.hasFocus()){
			imm.hideSoftInputFromWindow(editTextPhoneNumber.getWindowToken(), 0);
			phoneNumberValidation();
		}
		if(editTextTrueName.hasFocus()){
			imm.hideSoftInputFromWindow(editTextTrueName.getWindowToken(), 0);
			trueNameValidation();
		}
	}


	/**
	 * Saves whatever text the fields hold. onClick calls it before validating, so even invalid
	 * input is stored.
	 */
	private void saveUserInfo() {
		String uid = UserInfo.getUserLogInId(mActivity);
		SharedPreferences sp = mActivity.getSharedPreferences(uid, Activity.MODE_PRIVATE);
		sp.edit().putString(KEY_TRUENAME, editTextTrueName.getText().toString()).
				putString(KEY_PHONENUMBER, editTextPhoneNumber.getText().toString()).commit();
	}

	/**
	 * Only non-empty saved values are restored and validated, so empty fields show no error tip
	 * when the screen opens.
	 */
	private void getUserInfo() {
		String uid = UserInfo.getUserLogInId(mActivity);
		SharedPreferences sp = mActivity.getSharedPreferences(uid, Activity.MODE_PRIVATE);
		String trueName = sp.getString(KEY_TRUENAME, null);
		String phoneNumber = sp.getString(KEY_PHONENUMBER, null);
		if (!TextUtils.isEmpty(phoneNumber)) {
			ActivityUtil.setEditTextDrawable(mActivity,editTextPhoneNumber, R.drawable.check_ok,2);
			editTextPhoneNumber.setText(phoneNumber);
			phoneNumberValidation();
		}

		if (!TextUtils.isEmpty(trueName)) {
			ActivityUtil.setEditTextDrawable(mActivity,editTextTrueName, R.drawable.check_ok,2);
			editTextTrueName.setText(trueName);
			editTextTrueName.setSelection(trueName.length());
			trueNameValidation();
		}
	}


	/**
	 * Valid only when the name is non-empty, at most 7 characters long, and accepted by
	 * StringUtil.isChines. An 8-character name shows the tip and icon state 4, and returns false.
	 */
	private boolean trueNameValidation() {
		boolean flag = false;
		String trueName = editTextTrueName.getText().toString();
		if (TextUtils.isEmpty(trueName) || trueName.length() > 7 || !StringUtil.isChines(trueName)) {
			txtTrueNameTip.setVisibility(View.VISIBLE);
			ActivityUtil.setEditTextDrawable(mActivity,editTextTrueName, R.drawable.check_ok,4);
		} else {
			txtTrueNameTip.setVisibility(View.INVISIBLE);
			ActivityUtil.setEditTextDrawable(mActivity,editTextTrueName, R.drawable.check_ok,2);
			flag = true;
		}
		return flag;
	}


	/**
	 * Valid only for non-empty text that StringUtil.isMobile accepts. The result decides the tip,
	 * the icon state (2 or 4) and the return value.
	 */
	private boolean phoneNumberValidation() {
		String phoneNumber = editTextPhoneNumber.getText().toString();
		boolean flag = false;
		if (TextUtils.isEmpty(phoneNumber) || !StringUtil.isMobile(phoneNumber)) {
			txtPhoneNumberTip.setVisibility(View.VISIBLE);
			ActivityUtil.setEditTextDrawable(mActivity,editTextPhoneNumber, R.drawable.check_ok,4);
		} else {
			txtPhoneNumberTip.setVisibility(View.INVISIBLE);
			ActivityUtil.setEditTextDrawable(mActivity,editTextPhoneNumber, R.drawable.check_ok,2);
			flag = true;
		}
		return flag;
	}



	/**
	 * Items with status 1 are never counted. Penalty is summed as an int and fee as a float. For
	 * example, two ticked items with penalty 200 and 100 and fee 30.5 and 20 give count 2, penalty
	 * 300, fee 50.5 and a total of 350.5 before formatting.
	 */
	private void checkStatus() {
		int count = 0;
		int totalPenalty = 0;
		float totalFee = 0;
		List<TrafficViolation> checkedDataList = new ArrayList<TrafficViolation>();
		if (mSelectWzAgnetAdapter != null) {
			List<TrafficViolation> trafficViolationDataList = mSelectWzAgnetAdapter.getList();
			for (TrafficViolation trafficViolation : trafficViolationDataList) {
				// status 1: already ordered, cannot be selected
				if (trafficViolation.getStatus() != 1) {
					if (trafficViolation.isCheck) {
						checkedDataList.add(trafficViolation);
						totalPenalty = totalPenalty + trafficViolation.getPenalty();
						totalFee = totalFee + trafficViolation.getFee();
						++count;
					}
				}
			}
			// This check runs only once the adapter exists, so the guide first appears after a
			// successful load. It keeps reappearing on every recount until guide step 2 is tapped.
			boolean isfirst = PrefTools.isFitstEnter(mActivity, WZ_AGENCY_FIRST);
			if (isfirst) {
				View guideView = mActivity.findViewById(R.id.guideView);
				View step1 = mActivity.findViewById(R.id.guideView_step_1);
				View step2 = mActivity.findViewById(R.id.guideView_step_2);
				guideView.setVisibility(View.VISIBLE);
				step1.setVisibility(View.VISIBLE);
				step2.setVisibility(View.VISIBLE);
				step1.setOnClickListener(this);
				step2.setOnClickListener(this);
			}
		}

		selectedCountStr = ActivityUtil.formatIn2FractionDigits(count, 0);
		totalPriceStr = ActivityUtil.formatIn2FractionDigits((totalPenalty + totalFee), 0);


		setTextViewPannable();

		// Recreated on every call rather than updated, so the object put into the intent on next
		// step always reflects the latest ticks.
		agencyOrderInfo = new AgencyOrderInfo();
		agencyOrderInfo.orderCount = selectedCountStr;
		agencyOrderInfo.penalty = ActivityUtil.formatIn2FractionDigits(totalPenalty,0);
		agencyOrderInfo.fee = ActivityUtil.formatIn2FractionDigits(totalFee, 0);
		agencyOrderInfo.totalPrice = totalPriceStr;
		agencyOrderInfo.trafficViolationList = checkedDataList;

		// The button is enabled only when at least one selectable item is ticked.
		if (count > 0) {
			btnNextStep.setEnabled(true);
			btnNextStep.setBackgroundResource(agency_btn_blue_selector);
			btnNextStep.setTextColor(mActivity.getResources().getColor(white));
		} else {
			btnNextStep.setEnabled(false);
			btnNextStep.setBackgroundResource(btn_disable);
			btnNextStep.setTextColor(mActivity.getResources().getColor(text_grey));
		}
	}

	private void setTextViewPannable() {
		txtTotalPrice.setText(totalPriceStr);
		txtSelectedCount.setText(selectedCountStr);
	}


	/**
	 * The query result comes back through the NetTask listener callbacks below, where tag 0 is
	 * handled as this list query.
	 */
	private void loadData() {
		mLoadingView.showLoadingView();
		WzAgencyQueryNetEngine engine = new WzAgencyQueryNetEngine(requestId);
		ActivityUtil.requestData(mActivity, engine, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.guideView_step_1:
				// Guide step 1 only hides itself. Step 2 closes the whole overlay and clears the
				// first-use flag.
				v.setVisibility(View.GONE);
				break;
			case R.id.guideView_step_2:
				v.setVisibility(View.GONE);
				mActivity.findViewById(R.id.guideView).setVisibility(View.GONE);
				PrefTools.setFirstEnter(mActivity, WZ_AGENCY_FIRST,false);
				break;
			case R.id.btnNextStep: //点击提交，去下一步

				MobclickAgent.onEvent(mActivity, "1_9_2");
				// The order info and saved fields are written before validation, so they are
				// stored even when validation fails.
				mActivity.getIntent().putExtra("orderInfo", agencyOrderInfo);
				saveUserInfo();
				ActivityUtil.hideSoftInput(mActivity);
				// Both validators run before the check, so both error tips are updated in a single
				// tap.
				boolean trueNameOk = trueNameValidation();
				boolean phoneNumberOk = phoneNumberValidation();
				if(trueNameOk && phoneNumberOk){
					if(UserInfo.isLogin(mActivity) ) {
						// loginType records whether the user was already logged in (1) or had to
						// go through the login screen (2). It is forwarded to the pay screen.
						loginType = 1;
						submitOrder();
					}else{
						loginType = 2;
						Intent it = new Intent(mActivity, UserLoginActivity.class);
						it.putExtra("forward", 2);
						startActivityForResult(it, REQUEST_CODE_LOGIN);
					}
				}
				break;
		}
	}

	/**
	 * Stays at 1 unless the next-step button had to send the user to the login screen.
	 */
	private int loginType = 1;
	private WzAgencyOrderReq wzAgencyOrderReq;
	private void submitOrder() {
		// Nothing is sent when the network check fails or no order info has been built yet.
		if (NetTools.isNetworkAvailableWithToast(mActivity) && agencyOrderInfo != null) {
			StringBuffer orderIdStr = new StringBuffer();
			List<TrafficViolation> orderList = agencyOrderInfo.trafficViolationList;
			if (orderList != null && !orderList.isEmpty()) {
				// Joins the ids with commas: ids 11, 12 and 13 give "11,12,13", a single id 11
				// gives "11", and an empty list gives "".
				for (int i = 0; i < orderList.size(); i++) {
					TrafficViolation order = orderList.get(i);
					orderIdStr.append(order.getTrafficViolationId());
					if (i < orderList.size() - 1 && orderList.size() != 1) {
						orderIdStr.append(",");
					}
				}
			}

			wzAgencyOrderReq = new WzAgencyOrderReq();
			// The name is trimmed but the phone number is sent exactly as typed.
			wzAgencyOrderReq.name = editTextTrueName.getText().toString().trim();
			wzAgencyOrderReq.phoneNumber = editTextPhoneNumber.getText().toString();
			wzAgencyOrderReq.orderId = orderIdStr.toString();
			WzAgencySubmitOrderNetEngine engine = new WzAgencySubmitOrderNetEngine(wzAgencyOrderReq);
			// The progress dialog opened here is closed in each submission callback: success,
			// error or cancel.
			createProgressDialog();
			NetTask netTask = new NetTask(mActivity, engine, 1);
			netTask.setListener(this);
			new Thread(netTask).start();
		}
	}

	@Override
	public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {
		// Runs for both tags. On the query path this fragment opens no dialog of its own.
		closeProgressDlg();
		if (tag == 0) {
			WzAgencyQueryResultData resultData = (WzAgencyQueryResultData) engine.getResultData();
			if (resultData != null && resultData.getErrorCode() == 0) {
				if (resultData.mTrafficViolationList != null && resultData.mTrafficViolationList.size() > 0) {
					List<TrafficViolation> mTrafficViolationList = resultData.mTrafficViolationList;
					if (mTrafficViolationList != null) {
						// Sorts by TrafficViolation's natural ordering before building the
						// adapter. An error code, a null result or an empty list all show the
						// empty view instead.
						Collections.sort(mTrafficViolationList);
						mSelectWzAgnetAdapter = new SelectWzAgnetAdapter(mActivity, resultData.mTrafficViolationList);
						mPullToRefreshListView.setAdapter(mSelectWzAgnetAdapter);
					}
					setListViewVisibility(true, false, false);
				} else {
					setListViewVisibility(false, false, true);
				}
			} else {
				setListViewVisibility(false, false, true);
			}
			// Recounts after the adapter changes, which also brings up the first-use guide once
			// data exists.
			checkStatus();
		} else {
			if (engine.getResultData() != null) {
				if (engine.getResultData().getErrorCode() == 0) {
					WzAgencySubmitOrderResultData resultData = (WzAgencySubmitOrderResultData) engine.getResultData();
					// The pay screen receives serialNo, order_ids, loginType and total_price
					// through the shared activity intent.
					mActivity.getIntent().putExtra("serialNo", resultData.serialNo);
					if(wzAgencyOrderReq != null) {
						mActivity.getIntent().putExtra("order_ids", wzAgencyOrderReq.orderId);
					}
					mActivity.getIntent().putExtra("loginType",loginType);
					mActivity.getIntent().putExtra("total_price",totalPriceStr);
					replaceFragment(new WzAgencyPayFragment());
				} else {
					// The server's error tip is shown on a non-zero code. A null result falls back
					// to the generic failure message.
					Toast.makeText(mActivity, engine.getResultData().getErrorTip(), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(mActivity, R.string.commont_failed, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onTaskRunError(int tag) {
		// A failed query shows the reload view and resets the footer through checkStatus. A failed
		// submission closes the dialog and shows a toast.
		if (tag == 0) {
			setListViewVisibility(false, true, false);
			checkStatus();
		} else {
			closeProgressDlg();
			Toast.makeText(mActivity, R.string.commont_failed, Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onTaskRunCanceled(int tag) {
		// Handled the same way as an error, except that a cancelled submission shows the cancelled
		// message.
		if (tag == 0) {
			setListViewVisibility(false, true, false);
			checkStatus();
		} else {
			closeProgressDlg();
			Toast.makeText(mActivity, R.string.canceled, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		TrafficViolation trafficViolation = (TrafficViolation) mSelectWzAgnetAdapter.getItem(position);
		// Items with status 1 ignore taps. Other items have their tick flipped through the adapter
		// using the row's holder image, and then the totals are recounted.
		if (trafficViolation.getStatus() != 1) { //过滤已经下单的订单
			SelectWzAgnetAdapter.ViewHolder holder = (SelectWzAgnetAdapter.ViewHolder) view.getTag();
			mSelectWzAgnetAdapter.isImgChecked(trafficViolation, holder.imgCheck, !trafficViolation.isCheck);
			checkStatus();
		}
	}

	@Override
	public void reloadData() {
		loadData();
	}
}
