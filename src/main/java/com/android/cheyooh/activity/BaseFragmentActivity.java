/*
 * Same base pattern for FragmentActivity: a titleless window, then the overridden setContentView
 * inflates the layout and calls getIntentData, initView, initTitle and initData once, in that
 * order. Unlike BaseActivity, it does not tint the status bar by itself; subclasses call
 * setStateBarColor, which keeps the tint manager in mTintManager. Umeng and Baidu sessions are
 * paired in onResume and onPause.
 */
package com.android.cheyooh.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.systembar.SystemBarTintManager;
import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("NewApi")
public abstract class BaseFragmentActivity extends FragmentActivity {
	protected Context mContext;
	protected SystemBarTintManager mTintManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(getLayoutResId());
	}

	@Override
	public void setContentView(int layoutResID) {
		View v = View.inflate(this, layoutResID, null);
		super.setContentView(v);
		getIntentData();
		initView();
		initTitle();
		// initData runs here, once per setContentView, rather than on each resume.
		initData();

	}

	protected abstract void getIntentData();

	protected abstract int getLayoutResId();

	protected abstract void initView();

	protected abstract void initData();

	protected abstract void initTitle();

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		StatService.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		StatService.onResume(this);
		super.onResume();
	}

	protected void setStateBarColor(View v) {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

		v.setFitsSystemWindows(true);
		mTintManager = new SystemBarTintManager(this);  
		mTintManager.setStatusBarTintEnabled(true);  
		mTintManager.setNavigationBarTintEnabled(true);
		mTintManager.setStatusBarTintResource(R.color.app_navigationbar_bg_color);
	}
	
	protected void setStateBarTransparent() {
			// This local variable shadows the mTintManager field, so the field is left unchanged.
			SystemBarTintManager mTintManager = new SystemBarTintManager(this);  
			mTintManager.setStatusBarTintEnabled(true);  
			mTintManager.setNavigationBarTintEnabled(true);
			// Applies the transparent colour resource as tint but sets no translucent flag or
			// fitsSystemWindows itself.
			mTintManager.setStatusBarTintResource(R.color.transparent);
	}
}
