/*
 * Screen for adding a new driver's licence or editing or deleting a stored one, chosen by the
 * launching intent. In add mode, a new licence model is filled from the form. In update mode, the
 * licence is loaded from DriverLicenseDatabase by its number. Input goes through changeInput
 * first. When the user is logged in, the change is sent to the server on a worker thread through a
 * NetTask, and onTaskRunSuccessful then mirrors it into the local database. Logged-out users only
 * change the local database. Results reach the caller either by opening DriverLicenseQueryActivity
 * (after an add) or through setResult (after an update or delete).
 */
package com.android.cheyooh.activity.license;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cheyooh.Models.CityRule;
import com.android.cheyooh.Models.UserInfo;
import com.android.cheyooh.Models.integral.IntegralEvent;
import com.android.cheyooh.Models.license.DriverLicenseModel;
import com.android.cheyooh.activity.BaseActivity;
import com.android.cheyooh.activity.violate.VAOCityChooseActivity;
import com.android.cheyooh.database.DriverLicenseDatabase;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.license.DriverLicenseNetEngine;
import com.android.cheyooh.network.resultdata.SimpleBaseResultData;
import com.android.cheyooh.network.resultdata.license.DriverLicenseAddResultData;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.util.CityDAO;
import com.android.cheyooh.util.IntegralUtils;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.titlebar.TitleBarLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DriverLicenseAddUpdateDeleteActivity extends BaseActivity implements TitleBarLayout.TitleBarListener, View.OnClickListener, NetTask.NetTaskListener{
	
	/**
	 * Intent extra keys: the action holds DRIVER_LICENSE_TYPE_ADD or DRIVER_LICENSE_TYPE_UPDATE,
	 * and the number selects the stored licence in update mode and is returned to the caller after
	 * an update.
	 */
	public static final String DRIVER_LICENSE_ACTION = "driver_license_action";
	public static final String DRIVER_LICENSE_MODEL = "driver_license_model";
	public static final String DRIVER_LICENSE_NO = "driver_license_no";
	
	//增加 或 修改 驾驶证
	public static final int DRIVER_LICENSE_TYPE_ADD = 1;
	
	public static final int DRIVER_LICENSE_TYPE_UPDATE = 2;
	
	/**
	 * Server interface names handed to the net engines for the three operations.
	 */
	private static final String PORT_driverLicense_add = "driverLicense_add";
	
	private static final String PORT_driverLicense_update = "driverLicense_update";
	
	private static final String PORT_driverLicense_delete = "driverLicense_delete";
	
	/**
	 * Tags given to each NetTask so the shared listener callbacks can tell which request finished.
	 */
	private static final int TAG_NET_TASK_ADD = 1;
	
	private static final int TAG_NET_TASK_DELETE = 2;
	
	private static final int TAG_NET_TASK_UPDATE = 3;
	
	private View questionView, addBtnView, updateBtnView;
	
	private TextView cityText;
	
	private EditText licenseNo;
	private EditText licenseFileNo;
	private EditText nameEdit;
	
	private Button deleteBtn;
	private Button saveBtn;
	private Button searchBtn;
	
	private ProgressDialog progressDialog;
	/**
	 * One task per operation, created on first use; later requests reuse it with a fresh engine
	 * and run it on a new Thread.
	 */
	private NetTask mAddTask, mDeleteTask, mUpdateTask;
	
	/**
	 * 操作的类型
	 */
	private int action = DRIVER_LICENSE_TYPE_ADD;
	/**
	 * 修改后的驾驶证
	 */
	private DriverLicenseModel newLicense = new DriverLicenseModel();
	
	/**
	 * Licence being edited. After a successful add or update it is overwritten with the saved
	 * values; in update mode it stays null if no number was passed or the lookup finds nothing.
	 */
	private DriverLicenseModel license;
	
	/**
	 * Change flags used only to label the analytics event sent from updateLicense. editCity is set
	 * when a city is chosen, editNO and editNum in changeInput, and editName in updateLicense.
	 */
	public boolean editCity = false;
	public boolean editNO = false;
	public boolean editNum = false;
	public boolean editName = false;

	@Override
	protected int getLayoutResId() {
		return R.layout.driver_license_add_update_activity;
	}

	@Override
	protected void getIntentData() {
		Intent intent = getIntent();
		if (null != intent) {
			// A missing action extra falls back to add mode, so only an explicit update value
			// loads an existing licence.
			action = intent.getIntExtra(DRIVER_LICENSE_ACTION, DRIVER_LICENSE_TYPE_ADD);
			if (action == DRIVER_LICENSE_TYPE_UPDATE) {
				String licenseNo = intent.getStringExtra(DRIVER_LICENSE_NO);
				if (!TextUtils.isEmpty(licenseNo)) {
					license = DriverLicenseDatabase.instance(this).select(licenseNo);
				}
			} else {
				license = new DriverLicenseModel();
			}
		}
	}

	@Override
	protected void initView() {
		// These views must be bound before initTitle runs, because it shows the add or update
		// button bar and fills the fields from the licence.
		questionView = (View) findViewById(R.id.driver_license_question_view);
		addBtnView = (View) findViewById(R.id.driver_license_add_btnView);
		updateBtnView= (View) findViewById(R.id.driver_license_update_btnView);
		cityText = (TextView) findViewById(R.id.driver_license_city);
		licenseNo = (EditText) findViewById(R.id.driver_license_no);
		licenseFileNo = (EditText) findViewById(R.id.driver_license_file_no);
		nameEdit = (EditText)findViewById(R.id.driver_license_name);
		deleteBtn = (Button) findViewById(R.id.driver_license_btn_delete);
		saveBtn = (Button) findViewById(R.id.driver_license_btn_save);
		searchBtn = (Button) findViewById(R.id.driver_license_btn_search);
		
		deleteBtn.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		
	}

	@Override
	protected void initTitle() {
		TitleBarLayout titleBar = (TitleBarLayout) findViewById(R.id.titleBar);
		titleBar.showNavigation(false);
		titleBar.setTitleBarListener(this);
		
		if (action == DRIVER_LICENSE_TYPE_ADD) {
			titleBar.setTitleText(R.string.driver_license_title_add);
			addBtnView.setVisibility(View.VISIBLE);
			
		} else {
			titleBar.setTitleText(R.string.driver_license_title_update);
			updateBtnView.setVisibility(View.VISIBLE);
			initLicenseValue();
		}
		
	}
	
	private void initLicenseValue() {
		if (null != license) {
			licenseNo.setText(license.getLicenseNo());
			licenseFileNo.setText(license.getFileNo());
			nameEdit.setText(license.getDriver());
			// The city text keeps its default styling until a city exists, which mirrors the
			// city-required check in changeInput.
			if (!TextUtils.isEmpty(license.getCity())) {
				cityText.setTextColor(getResources().getColor(R.color.color_164c9e));
				cityText.setText(license.getCity());
			}
		}
	}

	@Override
	protected void initData() {
		
	}

	@Override
	public void onBackClick() {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// Logs a different analytics event for each mode before closing; the title bar's back
		// button is routed here too.
		if(action == DRIVER_LICENSE_TYPE_ADD){
			MobclickAgent.onEvent(mContext, "z1_4_1_5");
		}else if(action == DRIVER_LICENSE_TYPE_UPDATE){
			MobclickAgent.onEvent(mContext, "z1_4_4_6_3");
		}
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
	
	/**
	 * The search button starts an add, and the save button starts an update; each button is found
	 * in only one of the two button bars shown by initTitle.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.driver_license_btn_delete:
			deleteLicense();
			break;
			
		case R.id.driver_license_btn_save:
			updateLicense();
			break;
			
		case R.id.driver_license_btn_search:
			addLicense();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Takes the city picked in VAOCityChooseActivity, records whether it differs from the
		// stored one, and writes both name and code into the licence so changeInput's city check
		// passes.
		if(requestCode == VAOCityChooseActivity.REQUEST_CODE && Activity.RESULT_OK == resultCode){
			CityRule cityRule  = (CityRule) data.getExtras().getSerializable("city");
			String city = cityRule.getName();
			editCity = !city.equals(license.getCity());
			license.setCityCode(cityRule.getCityCode());
			license.setCity(city);
			cityText.setTextColor(getResources().getColor(R.color.color_164c9e));
			cityText.setText(city);
		}
	}

	public void onCityClick(View v){
		MobclickAgent.onEvent(mContext, "z1_4_1_1");
		// The first element of the stored city info is passed to the picker; if no info is stored,
		// the picker is not opened.
		String[] strs = CityDAO.getCityInfo(mContext);
		if(null != strs){
			Intent intent = new Intent(this,VAOCityChooseActivity.class);
			intent.putExtra("from", 4);
			intent.putExtra("city", strs[0]);
			startActivityForResult(intent, VAOCityChooseActivity.REQUEST_CODE);
		}
	}
	
	/**
	 * Both question marks open the same help overlay and differ only in the analytics event they
	 * log.
	 */
	public void onQuestionMarkClick_01(View v){
		MobclickAgent.onEvent(mContext, "z1_4_1_2");
		questionView.setVisibility(View.VISIBLE);
	}
	
	public void onQuestionMarkClick_02(View v){
		MobclickAgent.onEvent(mContext, "z1_4_1_3");
		questionView.setVisibility(View.VISIBLE);
	}
	
	public void onQuestionMarkClose(View v){
		questionView.setVisibility(View.GONE);
	}
	
	/**
	 * Each branch casts the engine's result to the type that its request built. An error code of 0
	 * means success; any other code shows the server's tip and leaves local data unchanged.
	 */
	public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {
		hideProgressDialog();
		if (tag == TAG_NET_TASK_ADD) {
			DriverLicenseAddResultData result = (DriverLicenseAddResultData) engine.getResultData();
			
			if (result.getErrorCode() == 0) {
				// The model returned by the server, not the form copy, is what gets stored
				// locally.
				DriverLicenseModel model = result.getLicenseModel();
				addLicenseToLocal(model);
			} else {
				Toast.makeText(this, result.getErrorTip(), Toast.LENGTH_LONG).show();
			}
		}else if (tag == TAG_NET_TASK_UPDATE) {
			SimpleBaseResultData result = (SimpleBaseResultData) engine.getResultData();
			if (result.getErrorCode() == 0) {
				// The old number is captured before the licence is overwritten, because
				// updateLocal locates the stored row by it.
				String oldLicense = license.getLicenseNo();
				license.setLicenseNo(newLicense.getLicenseNo());
				license.setFileNo(newLicense.getFileNo());
				license.setDriver(newLicense.getDriver());
				updateLocal(oldLicense, newLicense);
			} else {
				Toast.makeText(this, result.getErrorTip(), Toast.LENGTH_LONG).show();
			}
		} else if (tag == TAG_NET_TASK_DELETE) {
			SimpleBaseResultData result = (SimpleBaseResultData) engine.getResultData();
			if (result.getErrorCode() == 0) {
				Toast.makeText(this, "删除成功", Toast.LENGTH_LONG).show();
				// RESULT_DELETE tells the caller the license was removed, as opposed to RESULT_OK,
				// which is used after an update.
				setResult(DriverLicenseQueryActivity.RESULT_DELETE);
				DriverLicenseDatabase.instance(this).delete(license);
				finish();
			} else {
				Toast.makeText(this, result.getErrorTip(), Toast.LENGTH_LONG).show();
			}
		}
	}

	public void onTaskRunError(int tag) {
		hideProgressDialog();
	}

	public void onTaskRunCanceled(int tag) {
		hideProgressDialog();
	}
	
	private void addLicense() {
		
		
		// Validation must pass before anything is copied into the licence, so a rejected form
		// leaves the model untouched.
		if (changeInput()) {
			MobclickAgent.onEvent(mContext, "z1_4_1_4");
			license.setLicenseNo(licenseNo.getText().toString());
			license.setFileNo(licenseFileNo.getText().toString());
			license.setDriver(nameEdit.getText().toString());
			
			// Points are requested before the login check, so both the server path and the local
			// path trigger it.
			IntegralUtils.addIntegral(this, null, IntegralEvent.add_driverlicense);
			if (UserInfo.isLogin(this)) {
				DriverLicenseNetEngine engine = new DriverLicenseNetEngine(PORT_driverLicense_add, license);
				if (null == mAddTask) {
					mAddTask = new NetTask(this, engine, TAG_NET_TASK_ADD);
					mAddTask.setListener(this);
				} else {
					mAddTask.setEngine(engine);
				}
				Thread thread = new Thread(mAddTask);
				thread.start();
				// The dialog is shown after the thread starts; its cancel listener can stop the
				// running task.
				showProgressDialog("正在添加");
			} else {
				addLicenseToLocal(license);
			}
		}
	}
	
	private void addLicenseToLocal(DriverLicenseModel license) {
		// The insert result picks the outcome: 0 means added, so the query screen is opened for
		// this number and this screen closes; 1 means the number already exists; any other value
		// is reported as a failure.
		int ok = DriverLicenseDatabase.instance(this).insert(license);
		if (ok == 0) {
			Toast.makeText(this, "添加成功", Toast.LENGTH_LONG).show();
			Intent it = new Intent(this, DriverLicenseQueryActivity.class);
			it.putExtra(DRIVER_LICENSE_NO, license.getLicenseNo());
			startActivity(it);
			finish();
		} else if (ok == 1) {
			Toast.makeText(this, "该驾驶证号码已添加", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this, "添加失败", Toast.LENGTH_LONG).show();
		}
	}
	
	private void updateLicense() {
		if (changeInput()) {
			
			// The name is not validated by changeInput, so its change flag is computed here.
			editName = !nameEdit.getText().toString().equals(license.getDriver());
			
			String oldLicense = license.getLicenseNo();
			// The edits go into newLicense rather than license so the original number stays
			// available until the save succeeds; city and code are carried over unchanged.
			newLicense.setLicenseNo(licenseNo.getText().toString());
			newLicense.setFileNo(licenseFileNo.getText().toString());
			newLicense.setDriver(nameEdit.getText().toString());
			newLicense.setCity(license.getCity());
			newLicense.setCityCode(license.getCityCode());
			
			if(editCity){
				MobclickAgent.onEvent(mContext, "z1_4_4_6_1","修改驾照归属地");
			}
			if(editNO){
				MobclickAgent.onEvent(mContext, "z1_4_4_6_1","修改驾驶证号码");
			}
			if(editNum){
				MobclickAgent.onEvent(mContext, "z1_4_4_6_1","修改驾驶证档案编号");
			}
			if(editName){
				MobclickAgent.onEvent(mContext, "z1_4_4_6_1","修改姓名");
			}
			if(!editCity && !editNO && !editNum && !editName){
				MobclickAgent.onEvent(mContext, "z1_4_4_6_1","未修改");
			}
			
			if (UserInfo.isLogin(this)) {
				// The server is told the record's item id and the old number, so a changed licence
				// number can still be matched to its record.
				String param = "&itemId=" + license.getItemId()
						+ "&oldlicenseNo=" + oldLicense;
				DriverLicenseNetEngine engine = new DriverLicenseNetEngine(PORT_driverLicense_update, param, newLicense, new SimpleBaseResultData(PORT_driverLicense_update));
				
				if (null == mUpdateTask) {
					mUpdateTask = new NetTask(this, engine, TAG_NET_TASK_UPDATE);
					mUpdateTask.setListener(this);
				} else {
					mUpdateTask.setEngine(engine);
				}
				Thread thread = new Thread(mUpdateTask);
				thread.start();
				showProgressDialog("正在修改");
			} else {
				updateLocal(oldLicense, newLicense);
			}
		}
	}
	
	private void updateLocal(String oldLicense, DriverLicenseModel licnese) {
		// On a false return, nothing is shown and the screen stays open.
		boolean ok = DriverLicenseDatabase.instance(this).update(oldLicense, licnese);
		if (ok) {
			Toast.makeText(this, "修改成功", Toast.LENGTH_LONG).show();
			Intent it = new Intent();
			// These copies repeat the ones in the server path so that the logged-out path also
			// leaves license holding the saved values before its number is returned.
			license.setLicenseNo(newLicense.getLicenseNo());
			license.setFileNo(newLicense.getFileNo());
			license.setDriver(newLicense.getDriver());
			it.putExtra(DRIVER_LICENSE_NO, license.getLicenseNo());
			setResult(Activity.RESULT_OK, it);
			finish();
		}
	}
	
	private void deleteLicense() {
		MobclickAgent.onEvent(mContext, "z1_4_4_6_2");
		if (UserInfo.isLogin(this)) {
			// A logged-in user with an empty licence number gets no request and no message.
			if (!TextUtils.isEmpty(license.getLicenseNo())) {
				String param = "&licenseNo=" + license.getLicenseNo();
				BaseNetEngine engine = new BaseNetEngine(PORT_driverLicense_delete, param);
				if (null == mDeleteTask) {
					mDeleteTask = new NetTask(this, engine, TAG_NET_TASK_DELETE);
					mDeleteTask.setListener(this);
				} else {
					mDeleteTask.setEngine(engine);
				}
				Thread thread = new Thread(mDeleteTask);
				thread.start();
				showProgressDialog("正在删除");
			}
		} else {
			// The local delete result decides between the success and failure messages; only
			// success closes the screen with RESULT_DELETE.
			boolean ok = DriverLicenseDatabase.instance(this).delete(license);
			if (ok) {
				Toast.makeText(this, R.string.home_page_delete_license_success, Toast.LENGTH_LONG).show();
				setResult(DriverLicenseQueryActivity.RESULT_DELETE);
				finish();
			} else {
				Toast.makeText(this, R.string.home_page_delete_license_fail, Toast.LENGTH_LONG).show();
 			}
		}
	}

	/**
	 * 检查输入，验证输入数据
	 */
	private boolean changeInput(){
		// Returns false at the first failing check, after showing its message. Checks run in
		// order: city, then licence number, then file number. Only passing all of them reaches
		// result = true.
		boolean result = false;
		
		String city = license.getCity();
		if(TextUtils.isEmpty(city)){
			Toast.makeText(this, "驾照归属地不能为空！", Toast.LENGTH_LONG).show();
			return result;
		}
		
		{
	      String no = licenseNo.getText().toString().trim();
	      // The change flag is set before the empty check, so it is updated even when validation
	      // then fails.
	      editNO = !no.equals(license.getLicenseNo());
	      if (no.equals("")) {
	         Toast.makeText(this, "驾驶证号码不能为空", Toast.LENGTH_LONG).show();
	         return result;
	      }

	      // Accepts 15 or 18 characters in total, all digits except that the last may also come
	      // from the bracketed class. For example, 123456789012345 matches, while a 16-digit
	      // number matches neither alternative.
	      String compile = "(\\d{14}[\\d|X|x])|(\\d{17}[\\d|X|x])";
	      Pattern pattern = Pattern.compile(compile);
	      Matcher matcher = pattern.matcher(no);
	      if (!matcher.matches()) {
	    	 Toast.makeText(this, "驾驶证号码填写有误！", Toast.LENGTH_LONG).show();
	    	 return result;
	      }
		}
	      // The labelled block lets each failed file-number check break out past result = true,
	      // leaving the method to return false.
	      c: {
		      String no = licenseFileNo.getText().toString().trim();
		      editNum = !no.equals(license.getFileNo());
		      if (no.equals("")) {
		         Toast.makeText(this, "驾驶证档案编号不能为空！", Toast.LENGTH_LONG).show();
		         break c;
		      }

		      // The trimmed file number must be exactly 12 characters of any kind. For example,
		      // 123456789012 passes, while 12345 is rejected.
		      if (no.length() != 12) {
		         Toast.makeText(this, "档案编号填写有误！", Toast.LENGTH_LONG).show();
		         break c;
		      }

		      result = true;
	      }
		return result;
	}
	
	private void showProgressDialog(String msg) {
		// The dialog and its cancel listener are created once and reused for later requests with a
		// new message; touching outside does not dismiss it.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				// Cancelling the dialog stops whichever task reports itself still running, so a
				// request aborted by the user does not reach the success handling.
				public void onCancel(DialogInterface dialog) {
					if (mAddTask != null && mAddTask.isTaskRunning()) {
						mAddTask.cancel();
					}
					if (mUpdateTask != null && mUpdateTask.isTaskRunning()) {
						mUpdateTask.cancel();
					}
					if (mDeleteTask != null && mDeleteTask.isTaskRunning()) {
						mDeleteTask.cancel();
					}
					
				}
			});
		}
		if (msg == null) {
			progressDialog.setMessage(getString(R.string.loading_wait));
		} else {
			progressDialog.setMessage(msg);
		}
		progressDialog.show();
	}
	
	private void hideProgressDialog() {
		// Uses cancel rather than dismiss, so the cancel listener above also runs whenever a task
		// finishes.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
		}
	}
	
}
