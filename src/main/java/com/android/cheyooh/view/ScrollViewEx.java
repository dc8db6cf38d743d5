/*
 * Extends ScrollView so that a gesture whose first decisive move is more horizontal than vertical
 * is no longer intercepted. Children that scroll sideways then receive that gesture's events.
 * lastX, lastY and horizontalSwipe track one gesture and are reset on each ACTION_DOWN.
 */
package com.android.cheyooh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScrollViewEx extends ScrollView {

	private float lastX = 0;
	private float lastY = 0;
	private boolean horizontalSwipe = false;

	public ScrollViewEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ScrollViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		float y = ev.getY();
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastX = x;
			lastY = y;
			horizontalSwipe =false;
			break;

		case MotionEvent.ACTION_MOVE:
			if (horizontalSwipe) {
				// The flag stays set until the next ACTION_DOWN, so the whole rest of the gesture
				// goes to the child.
				return false; // 横向滑动时不拦截，交给子控件处理
			}
			// For a move from (100,100) to (130,110), xDiff is 30 and yDiff is 10, so the flag is
			// set. That same move still returns ScrollView's own decision, and only later moves
			// return false.
			int xDiff = (int) Math.abs(lastX - x);
			int yDiff = (int) Math.abs(lastY - y);
			if (xDiff > yDiff) {
				horizontalSwipe = true;
			}
			lastX = x;
			lastY = y;
			break;

		default:
			break;
		}
		// Vertical or undecided moves fall back to ScrollView's normal intercept logic.
		return super.onInterceptTouchEvent(ev);
	}

	private ScrollListener scrollListener = null;

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if(scrollListener != null){
		}
		
	}

	public interface ScrollListener {
	}
}
