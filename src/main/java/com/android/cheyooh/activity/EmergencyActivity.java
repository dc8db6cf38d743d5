package com.android.cheyooh.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cheyooh.R;
import com.android.cheyooh.model.EmergencyItem;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Emergency information screen, with a list or a detail view loaded by EmergencyLoadTask.
 */
public class EmergencyActivity extends FragmentActivity {

	private Button backButton = null;
	private Button rightButton = null;
	private TextView titleView = null;
	Handler handler = new Handler();
	ProgressDialog progressDialog = null;
	View loadingView = null;
	View contentView = null;
	private Button retryButton = null;
	private TextView messageView = null;
	int currentLevel = 0;

	static ProgressDialog clearProgressDialog(EmergencyActivity activity) {
		activity.progressDialog = null;
		return null;
	}

	// Shows the list when the first item has type 0, otherwise the detail of that item
	static void onDataLoaded(EmergencyActivity activity, EmergencyLoadTask emergencyLoadTask) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
			activity.progressDialog = null;
		}
		activity.loadingView.setVisibility(View.GONE);
		activity.contentView.setVisibility(View.VISIBLE);
		ArrayList list = emergencyLoadTask.response.getItems();
		EmergencyItem firstItem = (EmergencyItem) list.get(0);
		if (firstItem.getType() == 0) {
			EmergencyListFragment listFragment = new EmergencyListFragment(activity, list);
			// Showing the list adds it without the back stack, while showing the detail puts it on
			// the back stack so back can undo it.
			activity.getSupportFragmentManager().beginTransaction()
					.add(R.id.activity_insurance_available_parent_, listFragment).commit();
		} else {
			EmergencyDetailFragment detailFragment = new EmergencyDetailFragment(activity, firstItem);
			FragmentTransaction transaction = activity
					.getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.activity_insurance_available_parent_, detailFragment);
			transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			transaction.addToBackStack(null);
			transaction.commit();
		}
	}

	/**
	 * Does nothing while a dialog is showing, which prevents overlapping loads.
	 */
	final void loadData(String s) {
		if (progressDialog == null) {
			EmergencyLoadTask emergencyLoadTask = new EmergencyLoadTask(this, s);
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getResources().getString(
					R.string.tips_loading_emergency));
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnCancelListener(new EmergencyCancelListener(this,
					emergencyLoadTask));
			progressDialog.show();
			emergencyLoadTask.load();
		}
	}

	/**
	 * On the top level, hides the content and shows the retry page before the toast.
	 */
	static void showLoadError(EmergencyActivity activity, String message) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
			activity.progressDialog = null;
		}
		if (activity.currentLevel == 0) {
			activity.contentView.setVisibility(View.GONE);
			activity.loadingView.setVisibility(View.VISIBLE);
		}
		Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_emergency);

		titleView = (TextView) findViewById(R.id.common_title_text);
		titleView.setText(R.string.category_emergency_title);
		backButton = (Button) findViewById(R.id.common_title_back);
		backButton.setText(R.string.common_exit);
		backButton.setOnClickListener(new EmergencyBackListener(this));

		rightButton = (Button) findViewById(R.id.common_title_right);
		rightButton.setVisibility(View.GONE);
		findViewById(R.id.common_title_dividing_line_right).setVisibility(
				View.GONE);

		loadingView = findViewById(R.id.common_error_page_parent);
		contentView = findViewById(R.id.activity_insurance_available_parent_);
		retryButton = (Button) findViewById(R.id.common_error_page_retry_button);
		messageView = (TextView) findViewById(R.id.common_error_page_message);
		messageView.setText(R.string.tips_loading_emergency_error);
		retryButton.setOnClickListener(new EmergencyRetryListener(this));
		loadData(null);
	}

	@Override
    public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
	
	@Override
    public void onResume() {
	    super.onResume();
	    MobclickAgent.onResume(this);
	}

}
