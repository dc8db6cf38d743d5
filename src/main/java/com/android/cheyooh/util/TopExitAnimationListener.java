package com.android.cheyooh.util;

import android.view.View;
import android.view.animation.Animation;

/**
 * 退出动画结束时把视图设为给定的可见性
 */
public class TopExitAnimationListener implements Animation.AnimationListener {

	private View mView;
	private int mVisibility;

	public TopExitAnimationListener(View view, int visibility) {
		mView = view;
		mVisibility = visibility;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		mView.setVisibility(mVisibility);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
