/*
 * Shows one wallet card passed in the intent and lets the user recharge it to a phone number.
 * initData fills in the card name, number and a state label: state 4 hides the recharge area and
 * shows a dialog that closes the screen, state 3 hides the input and shows the phone and use-time
 * rows, and other states show the first label. The recharge button checks the number, shows a
 * progress dialog and runs CardRechargeEngine on a new thread through NetTask. The task callbacks
 * close the dialog and either reveal the success tip and set RESULT_OK or show the error.
 */
package com.android.cheyooh.activity.exchange;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cheyooh.Models.wallet.WalletCardModel;
import com.android.cheyooh.activity.BaseActivity;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.card.CardRechargeEngine;
import com.android.cheyooh.network.resultdata.card.CardRechargeResultData;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.util.DataValidUtil;
import com.android.cheyooh.util.StringUtil;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.dialog.CustomProgressDialog;
import com.android.cheyooh.view.titlebar.TitleBarLayout;

public class ExChangePageActivity extends BaseActivity implements
		TitleBarLayout.TitleBarListener, View.OnClickListener,
		NetTask.NetTaskListener {

	/**
	 * Request codes for starting this screen; UserWalletCardActivity passes FROM_WALLET and checks
	 * it on return.
	 */
	public final static int FROM_WALLET = 1;
	public final static int FROM_INTEGRAL = FROM_WALLET + 1;

	WalletCardModel walletCardModel;
	View viewExchange;
	View viewInput;

	EditText etNumber;
	TextView tvCardName;
	TextView tvCardNo;
	TextView tvCardState;
	TextView tvCardPhone;
	TextView tvCardTime;
	View viewExchangephone;
	View viewExchangeSYSJ;

	ViewStub viewExchangeTip;

	private ProgressDialog mProgressDialog;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_user_exchange;
	}

	@Override
	protected void getIntentData() {
		// The extra key must match the one in startAcForResult; when the extra is absent, initData
		// sets up nothing.
		walletCardModel = (WalletCardModel) getIntent().getSerializableExtra(
				"WalletCardModel");
	}

	@Override
	protected void initView() {
		viewExchange = findViewById(R.id.rl_recharge);
		viewExchangephone = findViewById(R.id.view_exchange_czhm);
		viewExchangeSYSJ = findViewById(R.id.view_exchange_sysj);

		viewInput = findViewById(R.id.rl_input);
		etNumber = (EditText) findViewById(R.id.et_recharge_number);

		tvCardName = (TextView) findViewById(R.id.tv_exchange_name);
		tvCardNo = (TextView) findViewById(R.id.tv_exchange_cardno);
		tvCardState = (TextView) findViewById(R.id.tv_exchange_state);
		tvCardPhone = (TextView) findViewById(R.id.tv_exchange_phone);
		tvCardTime = (TextView) findViewById(R.id.tv_exchange_usedate);

		findViewById(R.id.btn_recharge).setOnClickListener(this);
	}

	@Override
	protected void initTitle() {
		TitleBarLayout titleLayout = (TitleBarLayout) findViewById(R.id.title_layout);
		titleLayout.setTitleText(R.string.recharge);
		titleLayout.setTitleBarListener(this);
	}

	@Override
	protected void initData() {
		if (walletCardModel != null) {
			int state = walletCardModel.getCardState();

			tvCardName.setText(walletCardModel.getCardName());
			tvCardNo.setText(walletCardModel.getCardNo());

			// Indexes 0, 2 and 3 are read, so the state_name array needs at least four entries.
			String[] arrCardStatus = mContext.getResources().getStringArray(
					R.array.state_name);
			// State 4: the dialog's confirm button finishes the activity.
			if (state == 4) {
				viewExchange.setVisibility(View.GONE);
				tvCardState.setText(arrCardStatus[3]);
				tvCardState.setTextColor(getResources().getColor(
						R.color.card_grey));
				new AlertDialog.Builder(this).setMessage(R.string.card_expired)
						.setNegativeButton(R.string.confirm,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										finish();
									}
								}).show();

			} else if (state == 3) {
				tvCardState.setText(arrCardStatus[2]);
				viewInput.setVisibility(View.GONE);
				viewExchangephone.setVisibility(View.VISIBLE);
				viewExchangeSYSJ.setVisibility(View.VISIBLE);

				tvCardPhone.setText(walletCardModel.getPhoneNo());
				tvCardTime.setText(walletCardModel.getUseTime());
				tvCardState.setTextColor(getResources().getColor(
						R.color.card_blue));
			} else {
				tvCardState.setText(arrCardStatus[0]);
				tvCardState.setTextColor(getResources().getColor(
						R.color.card_orange));
			}
			tvCardName.setText(walletCardModel.getCardName());
			tvCardNo.setText(walletCardModel.getCardNo());
		}
	}

	/**
	 * Entry point that carries the card in the intent; the caller gets RESULT_OK only after a
	 * successful recharge, and RESULT_CANCELED otherwise by Android default.
	 */
	public static void startAcForResult(Activity activity, int requestCode,
			WalletCardModel walletCardModel) {
		Intent intent = new Intent(activity, ExChangePageActivity.class);
		intent.putExtra("WalletCardModel", walletCardModel);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	public void onBackClick() {
		onBackPressed();
	}

	/**
	 * Back only finishes; any result set earlier is kept.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onCloseClick() {

	}

	@Override
	public void onActionClick() {

	}

	@Override
	public void onNaviItemClick(int resId) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_recharge:
			closeSoftInput(this);
			String number = etNumber.getText().toString().trim();
			// The trimmed input must be non-empty and pass the mobile-number check before any
			// request is sent.
			if (!StringUtil.isEmpty(number)
					&& DataValidUtil.isValidMobilePhoneNo(number)) {
				showProgress(null, getString(R.string.submit_out_infoing));

				CardRechargeEngine engine = new CardRechargeEngine(number,
						walletCardModel.getCardNo());
				// Task id 0; the callbacks here do not look at the id.
				NetTask task = new NetTask(this, engine, 0);
				task.setListener(this);
				new Thread(task).start();
			} else {
				Toast.makeText(
						this,
						getResources().getText(
								R.string.please_input_valid_phone_num),
						Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

	private void showProgress(CharSequence title, CharSequence message) {
		// The dialog is created on first use and shown again later. It always exists before a task
		// starts, which the task callbacks rely on when they dismiss it.
		if (null == mProgressDialog) {
			mProgressDialog = CustomProgressDialog.showProgress(this, title,
					message, false, true);
		} else {
			mProgressDialog.show();
		}
	}

	@Override
	public void onTaskRunSuccessful(int ID, BaseNetEngine engine) {
		mProgressDialog.dismiss();
		mProgressDialog.cancel();
		CardRechargeResultData resultData = (CardRechargeResultData) engine
				.getResultData();
		
		// Error code 0 means success: the tip stub is inflated and the recharge area hidden;
		// otherwise the server's error tip is shown.
		if (resultData.getErrorCode() == 0) {
			viewExchangeTip = (ViewStub) findViewById(R.id.user_exchange_tip);
			viewExchangeTip.inflate();
			viewExchange.setVisibility(View.GONE);
			// Tells the wallet list to reload when this screen closes.
			setResult(RESULT_OK);
		} else {
			Toast.makeText(this, resultData.getErrorTip(), Toast.LENGTH_LONG)
					.show();
		}

	}

	@Override
	public void onTaskRunError(int ID) {
		mProgressDialog.cancel();
		Toast.makeText(this, "出现异常，请稍后充值", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onTaskRunCanceled(int ID) {
		mProgressDialog.cancel();
	}
	
	/**
	 * Hides the keyboard from the focused view. The Context must be an Activity because of the
	 * casts, and nothing happens when no view has focus.
	 */
	public static void closeSoftInput(Context context) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && ((Activity) context).getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
