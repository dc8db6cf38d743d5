/*
 * Shows nine service-category buttons; a tap opens LbsActivity with an integer "search" extra
 * chosen by the button and logs a matching analytics event. The title bar's back button finishes
 * the screen through a static listener, its right-side controls are hidden, and Umeng session
 * tracking is paired in onResume and onPause.
 */
package com.android.cheyooh.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.android.cheyooh.vb.R;
import com.android.cheyooh.util.EventLogger;
import com.umeng.analytics.MobclickAgent;

/**
 * 爱车服务主界面
 *
 */
public class ServerChooseActivity extends Activity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature has to be requested before setContentView; requesting it after the
		// content is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_server_choose);
		Button leftButton = (Button) findViewById(R.id.home_bottom_tab_left);
		// 界面名称
		TextView centerTextView = (TextView) findViewById(R.id.home_bottom_tab_textview);
		Button actionButton = (Button) findViewById(R.id.home_bottom_tab_right);
		centerTextView.setText(R.string.fw_title);
		leftButton.setText(R.string.back);
		actionButton.setVisibility(View.GONE);
		// Both right-side title controls are hidden, so back and the title text are the only
		// visible title-bar parts.
		findViewById(R.id.tab_right_update).setVisibility(View.GONE);
		leftButton.setOnClickListener(new ServerBackListener(this));
		// All nine category buttons share this activity's onClick, which tells them apart by view
		// id.
		findViewById(R.id.bt_oil_station).setOnClickListener(this);
		findViewById(R.id.bt_depot).setOnClickListener(this);
		findViewById(R.id.bt_wash_car).setOnClickListener(this);
		findViewById(R.id.bt_h_store).setOnClickListener(this);
		findViewById(R.id.bt_upkeep).setOnClickListener(this);
		findViewById(R.id.bt_traffic).setOnClickListener(this);
		findViewById(R.id.bt_adore).setOnClickListener(this);
		findViewById(R.id.bt_parts).setOnClickListener(this);
		findViewById(R.id.bt_bank).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Only the nine buttons above register this listener, so every click matches a case and
		// the intent carries a "search" extra when started.
		Intent intent = new Intent(this, LbsActivity.class);
		switch (v.getId()) {
		case R.id.bt_oil_station:
			// Each button stores its own code, one apart from the next, under the "search" key of
			// the intent for LbsActivity.
			intent.putExtra("search", 65536);
			EventLogger.logEvent(this, "serviceGasStation");
			break;
		case R.id.bt_depot:
			intent.putExtra("search", 65537);
			EventLogger.logEvent(this, "serviceDepot");
			break;
		case R.id.bt_wash_car:
			intent.putExtra("search", 65538);
			EventLogger.logEvent(this, "serviceWashCar");
			break;
		case R.id.bt_h_store:
			intent.putExtra("search", 65539);
			EventLogger.logEvent(this, "service4SShop");
			break;
		case R.id.bt_upkeep:
			intent.putExtra("search", 65540);
			EventLogger.logEvent(this, "serviceAutoMaintenance");
			break;
		case R.id.bt_traffic:
			intent.putExtra("search", 65541);
			EventLogger.logEvent(this, "serviceTransportationDepartment");
			break;
		case R.id.bt_adore:
			intent.putExtra("search", 65542);
			EventLogger.logEvent(this, "serviceAutoBeauty");
			break;
		case R.id.bt_parts:
			intent.putExtra("search", 65543);
			EventLogger.logEvent(this, "serviceAutoParts");
			break;
		case R.id.bt_bank:
			intent.putExtra("search", 65544);
			EventLogger.logEvent(this, "serviceBank");
			break;	
		}
		startActivity(intent);
	}
	
	// umeng统计分析
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 返回按钮：关闭页面
	 */
	static class ServerBackListener implements OnClickListener {
		/**
		 * Keeps the activity passed in so a click can finish it; the nested class is static and
		 * holds only this reference.
		 */
		private Activity mActivity;

		ServerBackListener(Activity activity) {
			mActivity = activity;
		}

		@Override
		public void onClick(View v) {
			mActivity.finish();
		}
	}
}
