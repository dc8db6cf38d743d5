/*
 * Shows the deducted-points value (wzReduce) of one stored driver's license and refreshes it from
 * the server. getIntentData loads the license from DriverLicenseDatabase by number, and initView
 * fills the views from it, so initView relies on getIntentData having run first. queryLicense and
 * queryByCaptcha share one NetTask with tag 0 and only swap its engine. onTaskRunSuccessful
 * branches on the result's error code: 0 saves the new value, 1 opens a captcha dialog whose
 * confirm button sends the captcha request, and any other code shows a toast. onDestroy detaches
 * and cancels every task in requestList that is still running.
 */
package com.android.cheyooh.activity.license;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cheyooh.Models.integral.IntegralEvent;
import com.android.cheyooh.Models.license.DriverLicenseCaptchaModel;
import com.android.cheyooh.Models.license.DriverLicenseModel;
import com.android.cheyooh.activity.BaseActivity;
import com.android.cheyooh.database.DriverLicenseDatabase;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.license.DriverLicenseCaptchaNetEngine;
import com.android.cheyooh.network.resultdata.license.DriverLicenseQueryResultData;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.util.IntegralUtils;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.dialog.CaptchaDialog;
import com.android.cheyooh.view.titlebar.TitleBarLayout;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class DriverLicenseQueryActivity extends BaseActivity implements View.OnClickListener, TitleBarLayout.TitleBarListener, NetTask.NetTaskListener {
	
	public static final int FROM_QUERY = 22;
	/**
	 * Result code sent back to the caller when the edit screen reports that the license was
	 * deleted; the edit screen's result is also compared with it.
	 */
	public static final int RESULT_DELETE = 11;
	
	/**
	 * Port name, passed both to the engine and to the result parser.
	 */
	private static final String PORT_driverLicense_query = "driverLicense_query";
	
	/**
	 * Request code for the edit screen, matched in onActivityResult.
	 */
	private static final int REQ_CODE_EDIT = 1;
	
	private View loadingProgress;
	private TextView fractionTextView;
	private TextView licenseNoTextView;
	private TextView queryTextView;
	private Button searchBtn;
	
	/**
	 * Non-null only while the captcha dialog is on screen; both dialog buttons dismiss it and set
	 * this back to null.
	 */
	private CaptchaDialog mCaptchaDialog;
	/**
	 * Loaded from the database; its value is updated and saved after a successful query.
	 */
	private DriverLicenseModel license;
	/**
	 * Created on the first query, then reused for plain and captcha requests by replacing its
	 * engine.
	 */
	private NetTask mNetTask;
	
	/**
	 * Each queryLicense call appends the shared mNetTask, so the same instance can appear several
	 * times; onDestroy cancels any entry still running.
	 */
	List<NetTask> requestList = new ArrayList<NetTask>();

	@Override
	protected int getLayoutResId() {
		return R.layout.driver_license_search_activity;
	}

	@Override
	protected void getIntentData() {
		Intent it = getIntent();
		if (it != null) {
			it.getStringExtra("FROM");
			
			// The same extra key is used to read the number back from the edit screen.
			String licenseNo = it.getStringExtra("driver_license_no");
			if (!TextUtils.isEmpty(licenseNo)) {
				// If the extra is missing or empty, license stays null and initView leaves the
				// views unfilled.
				license = DriverLicenseDatabase.instance(this).select(licenseNo);
			}
		}
	}

	@Override
	protected void initView() {
		loadingProgress = findViewById(R.id.driver_license_query_loadingProgress);
		fractionTextView = (TextView) findViewById(R.id.driver_license_search_fraction);
		licenseNoTextView = (TextView) findViewById(R.id.driver_license_search_licenseNo);
		queryTextView = (TextView) findViewById(R.id.driver_license_queryTextView);
		searchBtn = (Button) findViewById(R.id.driver_license_search_searchBtn);
		searchBtn.setOnClickListener(this);
		
		if (license != null) {
			String licenseNo = license.getLicenseNo();
			String fileNo = license.getFileNo();
			String fraction = license.getWzReduce();
			
			licenseNoTextView.setText(buildShowLicenseNo(licenseNo));
			// A stored value is shown as is; the server is only asked automatically when nothing
			// is stored.
			if(!TextUtils.isEmpty(fraction)) {
				fractionTextView.setText(fraction);
			} else {
				// An automatic query needs an 18-character license number and a non-null file
				// number.
				if(licenseNo != null && licenseNo.length() == 18 && fileNo != null) {
					queryLicense();
				}
			}
		}
	}

	@Override
	protected void initTitle() {
		TitleBarLayout titleBar = (TitleBarLayout) findViewById(R.id.titleBar);
		titleBar.setTitleBarListener(this);
		titleBar.setTitleText(R.string.driver_license_fction_search);
	}
	
	@Override
	protected void initData() {
		MobclickAgent.onEvent(mContext, "z1_4_4");
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.driver_license_search_searchBtn:
			MobclickAgent.onEvent(mContext, "z1_4_4_5");
			queryLicense();
			// Points are added on every press, whatever the query result.
			IntegralUtils.addIntegral(this, null, IntegralEvent.query_driverlicense);
			break;
		default:
			break;
		}
	}
	
	private void showStartQuery() {
		// Disabling the button stops a second request from starting on the shared task while one
		// is running.
		searchBtn.setEnabled(false);
		loadingProgress.setVisibility(View.VISIBLE);
		queryTextView.setVisibility(View.GONE);
	}
	
	private void showEndQuery() {
		searchBtn.setEnabled(true);
		loadingProgress.setVisibility(View.GONE);
		queryTextView.setVisibility(View.VISIBLE);
	}
	
	private void queryLicense() {
		// Parameters are joined by concatenation, and only the city name is URL-encoded.
		String param = "&licenseNo=" + license.getLicenseNo();
		param += "&fileNo=" + license.getFileNo();
		try {
			if(license!=null && license.getCity() != null) {
				param += "&belongCityName=" + URLEncoder.encode(license.getCity(), "UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		param += "&belongCityId=" + license.getCityCode();
		
		BaseNetEngine engine = new BaseNetEngine(PORT_driverLicense_query, new DriverLicenseQueryResultData(PORT_driverLicense_query), param);
		if (mNetTask == null) {
			mNetTask = new NetTask(this, engine, 0);
			mNetTask.setListener(this);
		} else {
			mNetTask.setEngine(engine);
		}
		requestList.add(mNetTask);
		// Runs off the UI thread; the outcome arrives through the NetTaskListener callbacks below.
		new Thread(mNetTask).start();
		showStartQuery();
	}

	@Override
	public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {
		// Tag 0 is the only tag used by both request paths.
		if (tag == 0) {
			showEndQuery();
			DriverLicenseQueryResultData result = (DriverLicenseQueryResultData) engine.getResultData();
			if (result.getErrorCode() == 0) {
				DriverLicenseModel model = result.getLicenseModel();
				MobclickAgent.onEvent(mContext, "z1_4_4_1", model != null ? model.getCity() : null);
				if (model != null) {
					// Copying the value into the held license and saving it lets the next opening
					// show it without a query.
					license.setWzReduce(model.getWzReduce());
					DriverLicenseDatabase.instance(this).updateFraction(license);
				}

				// A null model clears the displayed value.
				String fraction = model != null ? model.getWzReduce() : null;
				fractionTextView.setText(fraction);
				// The server's tip is shown even when the query succeeded.
				if (!TextUtils.isEmpty(result.getErrorTip())) {
					Toast.makeText(this, result.getErrorTip(), Toast.LENGTH_LONG).show();
				}
			} else if (result.getErrorCode() == 1) {
				DriverLicenseCaptchaModel captcha = result.getLicenseCaptcha();
				// Error code 1 means the server wants a captcha; the dialog's confirm button
				// continues with queryByCaptcha.
				shwoCaptcha(captcha);
				MobclickAgent.onEvent(mContext, "z1_4_4_3", license.getCity());
			} else {
				MobclickAgent.onEvent(mContext, "z1_4_4_2", license.getCity());
				if (TextUtils.isEmpty(result.getErrorTip())) {
					// Generic failure toast, used when the server sent no tip.
					Toast.makeText(this, "查询失败，请重试", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(this, result.getErrorTip(), Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	
	private void shwoCaptcha(final DriverLicenseCaptchaModel captcha) {
		mCaptchaDialog = new CaptchaDialog(this);
		// Outside touches can't dismiss it, so the user must choose confirm or cancel, and both
		// clear mCaptchaDialog.
		mCaptchaDialog.setCanceledOnTouchOutside(false);
		mCaptchaDialog.setCaptchaImage(captcha.getPicUrl());
		mCaptchaDialog.setTitle(getString(R.string.input_captcha));
		mCaptchaDialog.showLeftButton(getString(R.string.confirm), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCaptchaDialog != null) {
					String codes = mCaptchaDialog.getInputWords();
					// Empty input keeps the dialog open and prompts again.
					if (codes == null || codes.length() == 0) {
						Toast.makeText(DriverLicenseQueryActivity.this, R.string.input_captcha, Toast.LENGTH_LONG).show();
						return;
					}
					queryByCaptcha(captcha, codes);
					if (mCaptchaDialog != null) {
						mCaptchaDialog.dismiss();
						mCaptchaDialog = null;
					}
					MobclickAgent.onEvent(mContext, "z1_4_4_4", "确定");
				}
			}
		}).showRightButton(getString(R.string.cancel), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCaptchaDialog != null) {
					mCaptchaDialog.dismiss();
					mCaptchaDialog = null;
					MobclickAgent.onEvent(mContext, "z1_4_4_4", "取消");
				}
			}
		});
		mCaptchaDialog.show();
	}
	
	private void queryByCaptcha(DriverLicenseCaptchaModel captcha, String codes) {
		String postParam = "&code=" + codes;
		postParam += "&notifyUrl=" + captcha.getNotifyUrl();
		
		// The engine gets the captcha URL, the typed code and the notify URL.
		DriverLicenseCaptchaNetEngine engine = new DriverLicenseCaptchaNetEngine(captcha.getUrl(), codes, captcha.getNotifyUrl());
		if (mNetTask == null) {
			mNetTask = new NetTask(this, engine, 0);
			mNetTask.setListener(this);
		} else {
			mNetTask.setEngine(engine);
		}
		new Thread(mNetTask).start();
		
		showStartQuery();
	}

	@Override
	public void onTaskRunError(int tag) {
		if (tag == 0) {
			// The UI is re-enabled before the toast so the user can retry.
			showEndQuery();
			Toast.makeText(DriverLicenseQueryActivity.this, "查询失败，请重试", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onTaskRunCanceled(int tag) {
		if (tag == 0) {
			// A cancelled task only restores the button and views, with no message.
			showEndQuery();
		}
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
		// Opens the edit screen with action code 2 and the current number; the outcome is handled
		// in onActivityResult.
		Intent it = new Intent(this, DriverLicenseAddUpdateDeleteActivity.class);
		it.putExtra("driver_license_action", 2);
		it.putExtra("driver_license_no", license.getLicenseNo());
		startActivityForResult(it, REQ_CODE_EDIT);
		MobclickAgent.onEvent(mContext, "z1_4_4_6");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (REQ_CODE_EDIT == requestCode) {
			if (resultCode == RESULT_OK) {
				// The edit screen returns the possibly changed number, so the license is reloaded
				// from the database.
				String licenseNo = data.getStringExtra("driver_license_no");
				if (!TextUtils.isEmpty(licenseNo)) {
					license = DriverLicenseDatabase.instance(this).select(licenseNo);
				}
				licenseNoTextView.setText(buildShowLicenseNo(license.getLicenseNo()));
			} else if (resultCode == RESULT_DELETE) {
				// The deletion is passed on to this screen's caller and the screen closes.
				setResult(RESULT_DELETE);
				finish();
			}
		}
	}
	
	@Override
	public void onNaviItemClick(int position) {
		
	}
	
	/**
	 * Masks an 18-character number as its first six characters, "***", then its last character,
	 * e.g. "110101199001011234" gives "110101***4"; other lengths come back unchanged, and null or
	 * empty gives null.
	 */
	public static String buildShowLicenseNo(String licenseNo) {
		String no = null;
		if (!TextUtils.isEmpty(licenseNo)) {
			if (licenseNo.length() == 18) {
				no = licenseNo.substring(0, 6) + "***" + licenseNo.substring(17);
			} else {
				return licenseNo;
			}
		}
		return no;
	}

	@Override
	protected void onDestroy() {
		if(requestList != null) {
			// Clearing the listener before cancelling stops callbacks from reaching this destroyed
			// screen's views.
			for(NetTask mNetTask : requestList) {
				 if (mNetTask != null && mNetTask.isTaskRunning()) {
					mNetTask.setListener(null);
					mNetTask.cancel();
				}
			}
		}
		super.onDestroy();
	}
	
	/**
	 * Starts the rule screen without extras, so it shows its default page and title.
	 */
	public void driverLicenseProblemClick(View v) {
		MobclickAgent.onEvent(mContext, "z1_4_4_7");
		gotoActivity(DriverLicenseRuleActivity.class);
	}

}
