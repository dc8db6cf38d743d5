/*
 * A vertical LinearLayout with a pull-down header: finger movement grows the header, and lifting
 * past its measured height starts a refresh and notifies the listener. A Scroller then animates
 * the header back to zero height. Touch handling writes the visible height, computeScroll replays
 * the animation frame by frame, and stopRefresh clears the refreshing flag that was set on release
 * and collapses the header.
 */
package com.android.cheyooh.view.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.android.cheyooh.interfaces.pull.RefreshingListener;
import com.android.cheyooh.vb.R;

public class PullLinearLayout extends LinearLayout {

    private static final int SCROLL_DURATION = 400;
    /**
     * Drag damping: a 90 px finger move grows the header by 90 / 1.8 = 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f;
    private static final int SCROLLBACK_HEADER = 0;
    private Scroller mScroller;
    /**
     * -1 marks that there is no reference position, so the first event of a gesture sets it even
     * if no ACTION_DOWN arrived here.
     */
    private float mLastY = -1;
    
    private PullRefreshViewHeader mHeaderView;
    private RelativeLayout mHeaderViewContent;
    /**
     * Height of the header content, measured once after the first layout. Until then it is 0, so
     * any visible height above zero counts as past the threshold.
     */
    private int mHeaderViewHeight;
    private int mScrollBack;
    private boolean mEnablePullRefresh = false;
    private boolean mPullRefreshing = false;

	private RefreshingListener mListViewListener;

    public PullLinearLayout(Context context) {
        super(context);
        initHeardView(context);
    }

    public PullLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeardView(context);
    }
    
    private void initHeardView(Context context) {
    	this.setLongClickable(true);
    	this.setOrientation(LinearLayout.VERTICAL);
        mScroller = new Scroller(context, new DecelerateInterpolator());
        mHeaderView = new PullRefreshViewHeader(context);
        mHeaderViewContent = (RelativeLayout) mHeaderView.findViewById(R.id.xlistview_header_content);
        addView(mHeaderView);
        // 刷新header高度
        mHeaderView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
	        @SuppressWarnings("deprecation")
			@Override
	        public void onGlobalLayout() {
	        	mHeaderViewHeight = mHeaderViewContent.getHeight();
	            getViewTreeObserver().removeGlobalOnLayoutListener(this);
	        }
        });
        mEnablePullRefresh = true;
    }
    
    
    public void setPullRefreshingListener(RefreshingListener listener) {
    	mListViewListener = listener;
    }
    
    public void stopRefresh() {
        if (mPullRefreshing == true) {
            mPullRefreshing = false;
            resetHeaderHeight();
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
    	if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        
    	switch (ev.getAction()) {
	        case MotionEvent.ACTION_DOWN:
	            mLastY = ev.getRawY();
	            break;
	        case MotionEvent.ACTION_MOVE:
	            final float deltaY = ev.getRawY() - mLastY;
	            mLastY = ev.getRawY();
	            updateHeaderHeight(deltaY / OFFSET_RADIO);
	            break;
	        default:
	            mLastY = -1;
	            // Up, cancel and any other action end the gesture. The reference resets and, when
	            // the header was pulled past its full height and no refresh is running, a refresh
	            // starts once.
	            if (mEnablePullRefresh && mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
	                if (mPullRefreshing == false) {
		                mPullRefreshing = true;
		                mHeaderView.setState(2);
		                if (mListViewListener != null)
		                	mListViewListener.onHeaderRefreshing();
	                }
	            }
	            // The header always animates back to zero height on release, whether or not a
	            // refresh began.
	            resetHeaderHeight();
	            break;
	    }
    	return super.onTouchEvent(ev);
    }
    
    private void updateHeaderHeight(float delta) {
        // The cast truncates each step, so any move under 1.8 px (under 1 px after damping) adds
        // nothing.
        mHeaderView.setVisiableHeight((int) delta + mHeaderView.getVisiableHeight());
        // State updates are skipped while refreshing, so later drags do not overwrite the
        // refreshing state set on release.
        if (mEnablePullRefresh && !mPullRefreshing) {
            if (mHeaderView.getVisiableHeight() > mHeaderViewHeight) 
                mHeaderView.setState(1);
            else
                mHeaderView.setState(0);
        }
    }
    
    private void resetHeaderHeight() {
        int height = mHeaderView.getVisiableHeight();
        // There is nothing to animate when the header is already collapsed.
        if (height == 0) 
        	return;
		int finalHeight = 0;
		mScrollBack = SCROLLBACK_HEADER;
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }
    
    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
			if (mScrollBack == SCROLLBACK_HEADER)
				mHeaderView.setVisiableHeight(mScroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

}
