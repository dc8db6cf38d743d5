/*
 * Base for activities that want a titleless window, a tinted status bar and analytics. onCreate
 * sets mContext and passes the subclass's layout id to setContentView. The override inflates that
 * layout into rootView, then calls getIntentData, tints the status bar, and runs initView and
 * initTitle in that order, so intent extras are read before any views are built. initData runs on
 * every onResume rather than once, after the Umeng and Baidu session calls. gotoActivity starts
 * another activity with optional extras.
 */
package com.android.cheyooh.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.jpush.android.api.InstrumentedActivity;

import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.systembar.SystemBarTintManager;
import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

/**
 * activity基类
 * 
 */
public abstract class BaseActivity extends InstrumentedActivity {
	protected Context mContext;
	private View rootView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because requesting a window feature after content is
		// set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Set before setContentView so the init hooks it triggers can already use mContext.
		mContext = this;
		setContentView(getLayoutResId());
	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflated without a parent so the same view can be kept in rootView and handed to
		// setStateBarColor.
		rootView = View.inflate(this, layoutResID, null);
		super.setContentView(rootView);
		getIntentData();
		setStateBarColor(rootView);
		initView();
		initTitle();
		
	}
	
	public View getRootView(){
		return rootView;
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
		// Runs after super.onResume on each resume, so subclass data loading repeats whenever the
		// screen returns to the foreground.
		initData();
	}
	
	@SuppressLint("NewApi")
	protected void setStateBarColor(View v){
		// The translucent flag lets content draw under the status bar. setFitsSystemWindows pads
		// the root so it clears the bar, and the tint manager paints the bar colour.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

		v.setFitsSystemWindows(true);
		SystemBarTintManager mTintManager = new SystemBarTintManager(this);  
		mTintManager.setStatusBarTintEnabled(true);  
		mTintManager.setNavigationBarTintEnabled(true);
		mTintManager.setStatusBarTintResource(R.color.app_navigationbar_bg_color);
	} 
	
	/**
	 * Unlike the View variant, this sets no translucent flag or fitsSystemWindows and only applies
	 * the tint colour.
	 */
	protected void setStateBarColor(int colorResource){
			SystemBarTintManager mTintManager = new SystemBarTintManager(this);  
			mTintManager.setStatusBarTintEnabled(true);  
			mTintManager.setNavigationBarTintEnabled(true);
			mTintManager.setStatusBarTintResource(colorResource);
	} 
	
	@SuppressLint("NewApi")
	public static void setStateBarColor(Activity activity,View contentView){
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

		contentView.setFitsSystemWindows(true);
		SystemBarTintManager mTintManager = new SystemBarTintManager(activity);  
		mTintManager.setStatusBarTintEnabled(true);  
		mTintManager.setNavigationBarTintEnabled(true);
		mTintManager.setStatusBarTintResource(R.color.app_navigationbar_bg_color);
	} 
	
	 protected void gotoActivity(Class cls, Bundle bundle) {
	        Intent intent = new Intent(mContext, cls);
	        // A null bundle just starts the activity with no extras.
	        if (bundle != null) {
	        	intent.putExtras(bundle);
	        }
	        startActivity(intent);
	    }
	 
	 protected void gotoActivity(Class cls) {
	        gotoActivity(cls, null);
	    }
}
