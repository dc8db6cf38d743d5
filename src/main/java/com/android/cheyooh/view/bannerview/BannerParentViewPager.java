package com.android.cheyooh.view.bannerview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放在可滚动父布局(列表、外层 ViewPager)中的横幅 ViewPager: 手指按下时不让父布局拦截,
 * 横向拖动由横幅自己处理
 */
public class BannerParentViewPager extends ViewPager {

	public BannerParentViewPager(Context context) {
		super(context);
	}

	public BannerParentViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return super.dispatchTouchEvent(ev);
	}
}
