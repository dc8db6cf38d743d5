// Stand-in for com.imbryk.viewPager.NewLoopViewPager: a ViewPager for endless banners whose
// swiping can be switched off. The endless paging comes from the adapter (a very large count
// folded onto the real items), so positions are passed through unchanged.
package com.imbryk.viewPager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NewLoopViewPager extends ViewPager {
    private boolean mGestureEnabled = true;

    public NewLoopViewPager(Context context) {
        super(context);
    }

    public NewLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGestureEnabled(boolean enabled) {
        mGestureEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mGestureEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mGestureEnabled && super.onTouchEvent(ev);
    }
}
