/*
 * A banner pager whose swiping can be switched off and whose page changes always animate for 800
 * ms. init uses reflection to replace ViewPager's private mScroller with FixedSpeedScroller, which
 * ignores every requested duration. Both touch methods pass events to the parent only while
 * gestures are enabled, and turn an IllegalArgumentException from it into "not handled".
 */
package com.android.cheyooh.view.bannerview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class BannerLoopViewPager extends BannerParentViewPager {

    ViewPager.OnPageChangeListener mOuterPageChangeListener;
    private boolean isGestureEnabled = true;
    
    public BannerLoopViewPager(Context context) {
        super(context);
        init(context);
    }

    public BannerLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public boolean isGestureEnabled() {
        return isGestureEnabled;
    }

    public void setGestureEnabled(boolean isGestureEnabled) {
        this.isGestureEnabled = isGestureEnabled;
    }
    
    @Override
	public boolean onTouchEvent(MotionEvent ev) {
    	// While gestures are disabled, false is returned, so the pager does not consume the touch
    	// and cannot be dragged.
    	boolean ret = false;
    	try {
    		if (isGestureEnabled) {
    			ret = super.onTouchEvent(ev);
    		}
    	} catch (IllegalArgumentException e) {
    		ret = false;
    	}
    	
    	return ret;
	}
    
    @Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
    	boolean ret = false;
    	// The parent is called only when gestures are enabled, and its IllegalArgumentException is
    	// caught: a disabled pager neither drags nor crashes; the second call gives the result.
    	try {
    		if (isGestureEnabled) {
    			super.onInterceptTouchEvent(ev);
    			ret = super.onInterceptTouchEvent(ev);
    		}
		} catch (IllegalArgumentException e) {
			ret = false;
		}
    	
		return ret;
	}

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
    	super.setOnPageChangeListener(listener);
    }

    private void init(Context context) {
        try {
            Field mScroller;
            // If the lookup or assignment fails, the stack trace is printed and the stock scroller
            // with its own timing stays in place.
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(context);
            mScroller.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public class FixedSpeedScroller extends Scroller {

        /**
         * Every scroll lasts this long, whether it settles a swipe or comes from setCurrentItem
         * with animation, because both startScroll overloads pass this value instead of the
         * requested duration.
         */
        private int mDuration = 800;

        public FixedSpeedScroller(Context context) {
            super(context);
        }

        public FixedSpeedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

    }

    public BannerAdapter getNewAdapter() {
        PagerAdapter adapter = super.getAdapter();
        // Casts without checking the type, so an adapter of any other class would throw
        // ClassCastException.
        return (adapter != null) ? (BannerAdapter)adapter : null;
    }

}
