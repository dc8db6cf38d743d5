/*
 * Runs a traffic-violation query for the car passed in the intent and lists the stored results
 * under a header that sums up the counts. Each query is a ViolationRequest wrapped in a
 * ProgressQueryTask behind a cancellable progress dialog. The outcome handlers (finished, failed,
 * network error, extra input, verify code) each dismiss and clear that dialog before acting, and a
 * null dialog is what lets the next query start. Extra car details asked for by a ViolationQuery
 * are validated and saved, selected violations are passed to ApplyForAgencyActivity through
 * UserLoginActivity.startWithLogin, and onNewIntent reloads the car and queries again.
 */
package com.android.cheyooh.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cheyooh.R;
import com.android.cheyooh.adapter.AdapterCallback;
import com.android.cheyooh.adapter.ViolationAdapter;
import com.android.cheyooh.model.CarViolationInfo;
import com.android.cheyooh.model.QueryRequirement;
import com.android.cheyooh.model.QueryTask;
import com.android.cheyooh.model.VerifyCode;
import com.android.cheyooh.model.ViolationQuery;
import com.android.cheyooh.model.ViolationRecord;
import com.android.cheyooh.model.ViolationRequest;
import com.android.cheyooh.util.LocationUtils;
import com.android.cheyooh.view.dialog.ConfirmDialog;
import com.android.cheyooh.view.dialog.ExtraInputDialog;
import com.android.cheyooh.view.dialog.VerifyCodeDialog;
import com.android.cheyooh.view.dialog.ViolationDetailDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * 显示违章查询结果。
 */
public class WeiZhangQueryActivity extends Activity implements OnClickListener, OnItemClickListener {
	
	private ListView listView = null;
	/**
	 * Stays null unless the intent carries a "car" Serializable; onCreate dereferences it right
	 * after, so callers must supply it.
	 */
	CarViolationInfo car = null;
	/**
	 * Request of the latest query; its id goes with the selected violations to the next screen,
	 * and onNewIntent clears it before a new one is built.
	 */
	ViolationRequest request;
	/**
	 * saveExtraInput reads its requirement without a null check, so it must be set before that
	 * runs; showExtraInputDialog does nothing while it is null.
	 */
	ViolationQuery violationQuery;
	ViolationAdapter adapter = null;
	private LinearLayout resultContainer;
	private View emptyView = null;
	private View headerView;
	
	Handler handler = new Handler();
	/**
	 * Non-null only while a query dialog is up; showProgressDialog starts a query only when it is
	 * null.
	 */
	ProgressDialog progressDialog = null;
	
	/**
	 * Raw list of ViolationRecord from car.getViolations; list positions map onto it after
	 * skipping the header row.
	 */
	ArrayList violations = null;
	/**
	 * String indexes into violations, replaced by an empty list on every showViolations so old
	 * selections never point into a new list.
	 */
	ArrayList selectedIndexes;
	boolean busy = false;
	
	/**
	 * Set once a result comes back through onNewIntent; from then on the progress dialog uses the
	 * payment-check message.
	 */
	boolean paymentReturned;
	boolean paid;
	
	/**
	 * Registered in onResume and unregistered in onPause; the null checks keep at most one
	 * registration at a time.
	 */
	private PayReceiver payReceiver = null;
	
	private AdapterCallback adapterCallback = new AdapterCallbackImpl(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_weizhang_query_result);
		
		Bundle data = getIntent().getExtras();
		if (data != null) {
			CarViolationInfo wzCar = (CarViolationInfo) data.getSerializable("car");
			if (wzCar != null) {
				car = wzCar;
			}
		}
		TextView centerTextView = (TextView) findViewById(R.id.home_bottom_tab_textview);
		centerTextView.setText(car.getDisplayName());
		
		Button leftButton = (Button) findViewById(R.id.home_bottom_tab_left);
		leftButton.setText(R.string.back);
		leftButton.setOnClickListener(new WeiZhangBackListener(this));
		
		Button actionButton = (Button) findViewById(R.id.home_bottom_tab_right);
		actionButton.setText(R.string.weizhang_reminder);
		actionButton.setOnClickListener(new WeiZhangActionListener(this));
		// Loads the car's stored data before the first query runs.
		car.load(this);
		
		resultContainer = (LinearLayout) findViewById(R.id.vio_query_results_container);
		emptyView = findViewById(R.id.vio_query_result_empty_view);
		listView = (ListView) findViewById(R.id.vio_query_result);
		Button queryButton = (Button) findViewById(R.id.vio_query_result_apply);
		queryButton.setOnClickListener(this);
		
		startQuery();
	}
	
	final void startQuery() {
		request = new ViolationRequest(car);
		// A fresh request is built and the query time recorded on every call, but the query itself
		// runs only when no progress dialog is open.
		showProgressDialog(request);
		car.updateQueryTime(this);

	}
	
	private void showProgressDialog(QueryTask task) {
		if (progressDialog == null) {
			ProgressQueryTask pqTask =
					new ProgressQueryTask(this, task);
			int message = paymentReturned ? R.string.query_wz_payment_check : R.string.query_wz_violation;
			ProgressCancelListener listener = new ProgressCancelListener(this, pqTask);
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(message));
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			// Cancelling with back hands the ProgressQueryTask wrapping this query to the
			// listener.
			progressDialog.setOnCancelListener(listener);
			progressDialog.show();
			pqTask.runQuery();
		}
	}
	
	final void showViolations() 
	{
		selectedIndexes = null;
		selectedIndexes = new ArrayList();
		violations = car.getViolations(this);
		if (violations == null || violations.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
			resultContainer.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.GONE);
			resultContainer.setVisibility(View.VISIBLE);
			
			// The header is inflated and added once, before the first setAdapter; later calls keep
			// header and adapter and only swap in the new list.
			if (listView.getAdapter() == null) {
				headerView = LayoutInflater.from(this).inflate(R.layout.violation_query_result_listview_header, null);
				listView.addHeaderView(headerView);
				adapter = new ViolationAdapter(this, violations);
				listView.setAdapter(adapter);
				adapter.setCallback(adapterCallback);
			} else {
				adapter.setData(violations);
				adapter.notifyDataSetChanged();
			}
			listView.setOnItemClickListener(this);
			TextView resultText = (TextView) headerView.findViewById(R.id.header_vio_query_result_text);
			int violationCount = violations.size();
			// The summary sets the count from getViolations against the size of getAllViolations.
			int totalCount = car.getAllViolations(this).size();
			String resultStr = String.format(getString(R.string.query_wz_violation_result_format), 
					violationCount, totalCount);
			SpannableString sp = new SpannableString(resultStr);
			// lastIndexOf colours the last place the total's digits appear; with 5 of 5 that is
			// the later "5", and start plus the digit count marks the span end.
			int start = resultStr.lastIndexOf(String.valueOf(totalCount));
			int length = String.valueOf(totalCount).length();
			sp.setSpan(new ForegroundColorSpan(0xFFDA4800), start, start + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			resultText.setText(sp);
		}
	}

	/**
	 * Validates the values entered in the extra input dialog and stores them on the car.
	 */
	private Boolean saveExtraInput(ExtraInputDialog dialog) {
		QueryRequirement requirement = violationQuery.getRequirement();
		String engineNo = "";
		// Each field is read and checked only when the requirement asks for it; the first invalid
		// one shows its own error toast and returns false before anything is stored.
		if (requirement.needsEngineNo()) {
			engineNo = dialog.getEngineNo();
			if (!requirement.isValidEngineNo(engineNo)) {
				Toast.makeText(this, requirement.getEngineNoError(), Toast.LENGTH_LONG).show();
				return false;
			}
		}
		String frameNo = "";
		if (requirement.needsFrameNo()) {
			frameNo = dialog.getFrameNo();
			if (!requirement.isValidFrameNo(frameNo)) {
				Toast.makeText(this, requirement.getFrameNoError(), Toast.LENGTH_LONG).show();
				return false;
			}
		}
		String certificateNo = "";
		if (requirement.needsCertificateNo()) {
			certificateNo = dialog.getCertificateNo();
			if (!requirement.isValidCertificateNo(certificateNo)) {
				Toast.makeText(this, requirement.getCertificateNoError(), Toast.LENGTH_LONG).show();
				return false;
			}
		}
		String ownerName = "";
		if (requirement.needsOwnerName()) {
			ownerName = dialog.getOwnerName();
			if (!requirement.isValidOwnerName(ownerName)) {
				Toast.makeText(this, requirement.getOwnerNameError(), Toast.LENGTH_LONG).show();
				return false;
			}
		}
		// Only non-empty values are written, so fields that were not asked for keep the car's
		// current values, and the car is saved once at the end.
		if (!engineNo.equals("")) {
			car.setEngineNo(engineNo);
		}
		if (!frameNo.equals("")) {
			car.setFrameNo(frameNo);
		}
		if (!certificateNo.equals("")) {
			car.setCertificateNo(certificateNo);
		}
		if (!ownerName.equals("")) {
			car.setOwnerName(ownerName);
		}
		car.save(this);
		return true;
	}

	private void showRetryConfirmDialog(int code) {
		ConfirmDialog dialog = new ConfirmDialog(this);
		// The code is passed to the confirm listener, and both listeners receive the dialog
		// itself.
		dialog.setContent(getResources().getString(2131231199), getResources().getString(2131231200))
				.setConfirmListener(new ResubmitConfirmListener(this, code, dialog))
				.setCancelListener(new ResubmitCancelListener(this, dialog));
		dialog.show();
	}

	private void showVerifyCodeDialog(Bitmap bitmap, VerifyCode verifyCode) {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		VerifyCodeDialog dialog = new VerifyCodeDialog(this);
		// Clearing the dim flag keeps the screen behind the verify-code dialog undimmed.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.setImage(bitmap)
				.setPositiveButton(getResources().getString(2131230745),
						new VerifyCodeConfirmListener(this, dialog, verifyCode))
				.setNegativeButton(getResources().getString(2131230746),
						new VerifyCodeCancelListener(this, dialog))
				.show();
	}

	private void onQueryFailed(String message) {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	private void onQueryFinished() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		showViolations();
	}

	private void onNetworkError() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		Toast.makeText(this, 2131230827, Toast.LENGTH_LONG).show();
	}

	private void showExtraInputDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (violationQuery != null) {
			ExtraInputDialog dialog = new ExtraInputDialog(this, violationQuery);
			dialog.setConfirmListener(new ExtraInputConfirmListener(this, dialog));
			dialog.setCancelListener(new ExtraInputCancelListener(this, dialog));
			dialog.show();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// the header
		if (position > 0) {
			ViolationRecord record = (ViolationRecord) violations.get(position-1);
			ViolationDetailDialog dialog = new ViolationDetailDialog(WeiZhangQueryActivity.this);
			dialog.setRecord(record).setConfirmListener(new DetailConfirmListener(WeiZhangQueryActivity.this, dialog)).show();
		}
	}
	
	private boolean clicking = false;

	@Override
	public void onClick(View v) {
		// The flag blocks re-entry while the bundle is built and is cleared before the method
		// returns.
		if (!clicking) {
			clicking = true;
			if (selectedIndexes.size() > 0) {
				ArrayList violationDatas = new ArrayList();
				// Each selected entry is a decimal string parsed with Integer.valueOf, so "2"
				// picks violations.get(2).
				for (String index:(ArrayList<String>)selectedIndexes) {
					String indexLog = "index = " + index;
					violationDatas.add(violations.get(Integer.valueOf(index)));
				} 
				Bundle toServiceBundel = new Bundle();
				toServiceBundel.putSerializable("wz_data", violationDatas);
				toServiceBundel.putSerializable("weizhang_car", car);
				toServiceBundel.putString("request_id", request.getRequestId());
				// The bundle carries the selected records, the car and the request id;
				// ApplyForAgencyActivity is the screen startWithLogin is asked to reach.
				UserLoginActivity.startWithLogin(WeiZhangQueryActivity.this, 
						ApplyForAgencyActivity.class, toServiceBundel);
			} else {
				Toast.makeText(WeiZhangQueryActivity.this, R.string.query_wz_none_violations_selected_toast, Toast.LENGTH_SHORT).show();
			}
			clicking = false;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			String payTip = intent.getStringExtra("pay_tip");
			// paid defaults to false when the extra is absent; a non-empty pay_tip is shown as a
			// toast.
			paid = intent.getBooleanExtra("paid", false);
			if (!TextUtils.isEmpty(payTip)) {
				Toast.makeText(this, payTip, Toast.LENGTH_LONG).show();
			}
		}
		// Set before startQuery so the new dialog uses the payment-check message; the reloaded
		// car's stored list is drawn first, then the fresh query runs.
		paymentReturned = true;
		car.load(this);
		request = null;
		showViolations();
		startQuery();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (payReceiver != null) {
			// Unregistering and nulling here lets onResume register a new receiver next time.
			unregisterReceiver(payReceiver);
			payReceiver = null;
		}
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		
		if (payReceiver == null) {
			// 新消息广播
			IntentFilter filter = new IntentFilter();
			// Listens for the app's new-message broadcast action.
			filter.addAction("com.android.cheyooh.vb.msg.haveNewMsg");
			payReceiver = new PayReceiver(this);
			registerReceiver(payReceiver, filter);
		}
	}

	/**
	 * Returns null when decoding throws, including OutOfMemoryError, instead of passing the error
	 * on.
	 */
	private static Bitmap decodeBitmap(InputStream inputStream) {
		Bitmap bitmap = null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		try {
			bitmap = BitmapFactory.decodeStream(inputStream, null, opts);
		} catch (Exception e) {
			e.toString();
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.toString();
			e.printStackTrace();
		}
		return bitmap;
	}
	
	private Bitmap downloadBitmap(String url) {
		// A null URL, or any exception while connecting or decoding, yields null.
		if (url == null) {
			return null;
		}

		Bitmap bitmap = null;
		try {
			URL loadUrl = new URL(url);
			HttpURLConnection conn = null;
			// On a WAP network the connection comes from LocationUtils.openWapConnection;
			// otherwise the URL is opened directly.
			if (LocationUtils.isWapNetwork(WeiZhangQueryActivity.this)) {	// need to determine wap or http server
				conn = LocationUtils.openWapConnection(url);
			} else {
				conn = (HttpURLConnection) loadUrl.openConnection();
			}
			// Connect and read timeouts are 30 * 1000 = 30000 ms each, and LocationUtils sets its
			// request headers before the stream is read.
			conn.setConnectTimeout(30 * 1000);
			conn.setReadTimeout(30 * 1000);
			conn.setInstanceFollowRedirects(true);
			LocationUtils.setRequestHeaders(conn);
			bitmap = decodeBitmap(conn.getInputStream());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
