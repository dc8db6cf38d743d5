package com.android.cheyooh.view.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 把滚动位置和触摸的按下/抬起通知给 ObservableScrollViewCallbacks 的 ScrollView
 */
public class ObservableScrollView extends ScrollView {

	private ObservableScrollViewCallbacks mCallbacks;
	private boolean mFirstScroll;
	private boolean mDragging;
	private int mDownScrollY;

	public ObservableScrollView(Context context) {
		super(context);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setScrollViewCallbacks(ObservableScrollViewCallbacks callbacks) {
		mCallbacks = callbacks;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mCallbacks != null) {
			mCallbacks.onScrollChanged(t, mFirstScroll, mDragging);
			mFirstScroll = false;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 按下事件可能被子 view 消费, 在这里记录
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mFirstScroll = mDragging = true;
			mDownScrollY = getScrollY();
			if (mCallbacks != null) {
				mCallbacks.onDownMotionEvent();
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mFirstScroll = mDragging = false;
			if (mCallbacks != null) {
				int scrollY = getScrollY();
				ScrollState state = scrollY > mDownScrollY ? ScrollState.UP
						: scrollY < mDownScrollY ? ScrollState.DOWN : ScrollState.STOP;
				mCallbacks.onUpOrCancelMotionEvent(state);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
