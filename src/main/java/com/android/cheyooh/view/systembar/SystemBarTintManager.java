package com.android.cheyooh.view.systembar;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 沉浸式状态栏: 在窗口的 DecorView 顶部(状态栏)和底部(导航栏)各放一个着色的 View,
 * 配合 FLAG_TRANSLUCENT_STATUS 使用, 状态栏下显示的就是这个 View 的颜色。
 */
public class SystemBarTintManager {

	private final Activity mActivity;
	private View mStatusBarTintView;
	private View mNavBarTintView;

	public SystemBarTintManager(Activity activity) {
		mActivity = activity;
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		if (enabled && mStatusBarTintView == null) {
			mStatusBarTintView = addTintView(Gravity.TOP, getSystemDimension("status_bar_height"));
		}
		if (mStatusBarTintView != null) {
			mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
		}
	}

	public void setNavigationBarTintEnabled(boolean enabled) {
		if (enabled && mNavBarTintView == null) {
			mNavBarTintView = addTintView(Gravity.BOTTOM, getSystemDimension("navigation_bar_height"));
		}
		if (mNavBarTintView != null) {
			mNavBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
		}
	}

	public void setStatusBarTintResource(int res) {
		if (mStatusBarTintView != null) {
			mStatusBarTintView.setBackgroundResource(res);
		}
	}

	private View addTintView(int gravity, int height) {
		ViewGroup decorView = (ViewGroup) mActivity.getWindow().getDecorView();
		View view = new View(mActivity);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
		params.gravity = gravity;
		view.setLayoutParams(params);
		decorView.addView(view);
		return view;
	}

	/** 系统资源中的尺寸(如状态栏高度), 没有时为 0 */
	private int getSystemDimension(String name) {
		Resources res = mActivity.getResources();
		int id = res.getIdentifier(name, "dimen", "android");
		return id > 0 ? res.getDimensionPixelSize(id) : 0;
	}
}
