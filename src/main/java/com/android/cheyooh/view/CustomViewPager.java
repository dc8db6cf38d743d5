package com.android.cheyooh.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可暂停翻页的 ViewPager(看大图时图片放大后由图片处理滑动):
 * setIsNeedHandleEvent(false) 时不处理滑动; setReverseTouchNotHandleEvent 只放开一个翻页方向
 */
public class CustomViewPager extends ViewPager {

	/** 翻页方向: LEFT 翻向左边的页(手指向右滑), RIGHT 翻向右边的页(手指向左滑) */
	public enum TouchOrientation {
		LEFT, RIGHT
	}

	private boolean mNeedHandleEvent = true;
	/** 不处理的翻页方向, null 表示两个方向都处理 */
	private TouchOrientation mNotHandleOrientation;
	private float mDownX;

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 是否处理滑动; 同时清除 setReverseTouchNotHandleEvent 的方向限制 */
	public void setIsNeedHandleEvent(boolean need) {
		mNeedHandleEvent = need;
		mNotHandleOrientation = null;
	}

	/** 不处理朝 orientation 方向翻页的滑动 */
	public void setReverseTouchNotHandleEvent(TouchOrientation orientation) {
		mNotHandleOrientation = orientation;
	}

	private boolean shouldHandle(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
		}
		if (!mNeedHandleEvent) {
			return false;
		}
		float dx = ev.getX() - mDownX;
		if (mNotHandleOrientation == TouchOrientation.RIGHT && dx < 0) {
			return false;
		}
		return !(mNotHandleOrientation == TouchOrientation.LEFT && dx > 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return shouldHandle(ev) && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return shouldHandle(ev) && super.onTouchEvent(ev);
	}
}
