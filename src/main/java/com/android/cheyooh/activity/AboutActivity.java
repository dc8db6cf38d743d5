/*
 * Shows the about screen: onCreate hides the window title, inflates the layout, hooks the title
 * bar's back button to finish, and fills in the version name. A long press on the channel row
 * shows the channel number in a toast, and a tap on the web link logs an analytics event. Umeng
 * session tracking is paired in onResume and onPause.
 */
package com.android.cheyooh.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cheyooh.util.NetTools;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.titlebar.TitleBarLayout;
import com.umeng.analytics.MobclickAgent;

/**
 * 关于页面
 */
public class AboutActivity extends Activity implements TitleBarLayout.TitleBarListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about);
		initTitle();
		initViews();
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
		TitleBarLayout title = (TitleBarLayout) findViewById(R.id.title_layout);
		title.setTitleBarListener(this);
	}

	private void initViews() {
		final TextView versionTv = (TextView) findViewById(R.id.about_version_name);
		String version = NetTools.getVersionName(this);
		// Keeps the layout's own text when the version name is null or empty.
		if (version != null && !version.equals("")) {
			versionTv.setText(version);
		}
		findViewById(R.id.about_layout_channel).setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				String code = NetTools.getChannelNumber(AboutActivity.this);
				// A null channel becomes an empty string so the toast still gets text.
				code = code == null ? "" : code;
				Toast.makeText(AboutActivity.this, code, Toast.LENGTH_SHORT).show();
				// Returning false leaves the long press unconsumed, so the view's normal click
				// handling can still run when the finger lifts.
				return false;
			}
		});
		findViewById(R.id.weblink).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The handler only records the analytics event and starts nothing itself.
				MobclickAgent.onEvent(AboutActivity.this, "z4_2_7_1", "点击官网链接");
			}
		});
	}

	@Override
	public void onBackClick() {
		finish();
	}

	/**
	 * Left empty because this screen reacts only to the back button.
	 */
	@Override
	public void onNaviItemClick(int position) {

	}

	@Override
	public void onActionClick() {

	}

	@Override
	public void onCloseClick() {

	}
}
