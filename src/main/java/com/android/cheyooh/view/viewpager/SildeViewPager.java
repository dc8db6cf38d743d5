package com.android.cheyooh.view.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 在最后一页继续向左滑动时回调 SildeLastPageListener 的 ViewPager (用于引导页滑动进入应用)
 */
public class SildeViewPager extends ViewPager {

	private SildeLastPageListener mListener;
	private float mDownX;
	private final int mTouchSlop;

	public SildeViewPager(Context context) {
		this(context, null);
	}

	public SildeViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setSildeLastPageListener(SildeLastPageListener listener) {
		mListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
			boolean lastPage = getAdapter() != null && getCurrentItem() == getAdapter().getCount() - 1;
			if (lastPage && mDownX - ev.getX() > mTouchSlop && mListener != null) {
				mListener.sildeLsatPage();
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	public interface SildeLastPageListener {
		/** 在最后一页向左滑动 */
		void sildeLsatPage();
	}
}
