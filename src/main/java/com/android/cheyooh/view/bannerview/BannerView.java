/*
 * A banner widget that combines a looping pager, a radio-button page indicator and a timer that
 * advances pages. setBanners gives the list to BannerAdapter, jumps the pager to size*50 so both
 * directions have room, and rebuilds the indicator. onPageSelected folds pager positions back by
 * modulo to check the matching button. startSwitch schedules AutoPageChangeTask, which posts a
 * one-page advance through mHandler each period. Touches pause the timer on down and restart it on
 * up or cancel. The weather, city and listener setters pass straight to the adapter.
 */
package com.android.cheyooh.view.bannerview;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.android.cheyooh.Models.ad.AdvertisementModel;
import com.android.cheyooh.interfaces.OnAdActivityClickListener;
import com.android.cheyooh.network.resultdata.weather.WeatherOilResultData;
import com.android.cheyooh.util.UITools;
import com.android.cheyooh.vb.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BannerView extends LinearLayout implements ViewPager.OnPageChangeListener {

    private BannerAdapter mAdapter;

    private Timer mTimer;

    private List<AdvertisementModel> mBanners;

    private BannerLoopViewPager mViewPager;

    private RadioGroup mRadioGroup;

    private boolean showPageChooser = true;

    /**
     * Seconds between automatic page changes. startSwitch converts this to milliseconds, so 3.5
     * gives 3500 ms for both the first delay and the period.
     */
    private float periodTime = 3.5f;

    private View bottomLine;
    private boolean showBottomLine = true;

    /**
     * Index into the banner list, not the pager position, of the indicator button to check. It is
     * set by onPageSelected and read by updateRadioGroup.
     */
    private int mCurrentIndex = 0;

    /**
     * Bound to the thread that creates the view, so runnables posted from the Timer thread run
     * there and can move the pager.
     */
    private android.os.Handler mHandler = new Handler();
    private int mBannerHeight;

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(true);
    }

    public BannerView(Context context) {
        super(context);
        init(true);
    }

    public BannerView(Context context, boolean bottomLine) {
        super(context);
        // Must be set before init, which hides the bottom line when this is false.
        showBottomLine = bottomLine;
        init(true);
    }

    public BannerView(Context context, boolean needWeatherOilBanner, int bannerHeight) {
        super(context);
        // Set before init, which reads it. A positive value, in dp, fixes the pager height; the
        // other constructors leave it 0 and keep the layout's height.
        mBannerHeight = bannerHeight;
        init(false);
    }

    private boolean isGestureEnabled = true;

    public interface BannerWeatherClickListener {
        void onCityChoose();

        void onWeatherDetail();
    }

    public void setBannerWeatherClickListener(BannerWeatherClickListener listener) {
        mAdapter.setmListener(listener);
    }

    public void setCity(String city) {
        mAdapter.setCity(city);
    }

    public void setViewPageGestureEndabled(boolean enabled) {
        this.isGestureEnabled = true;
        mViewPager.setGestureEnabled(enabled);
    }
    
    private void init(boolean needWeatherOilBanner) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.home_banner_layout, null);
        mViewPager = (BannerLoopViewPager) view.findViewById(R.id.home_banner_viewpager);
        if (mBannerHeight > 0) {
			// -1 is MATCH_PARENT for the width; the height is converted from dp to pixels.
			mViewPager.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(-1, UITools.dip2px(getContext(), mBannerHeight)));
		}
        mRadioGroup = (RadioGroup) view.findViewById(R.id.home_banner_radiogroup);
        bottomLine = view.findViewById(R.id.home_banner_line);
        if (!showBottomLine) {
            bottomLine.setVisibility(View.GONE);
        }
        addView(view);

        mBanners = new ArrayList<>();
        mAdapter = new BannerAdapter(getContext());
        // Starts with an empty list, so the indicator is hidden until setBanners supplies at least
        // two banners.
        mAdapter.setBanners(mBanners);
        mViewPager.setAdapter(mAdapter);

        mViewPager.setOnPageChangeListener(this);
        updateRadioGroup();
    }


    /**
     * Rebuilds the buttons from scratch on each call. With at least two banners it adds one button
     * per banner and checks the one at mCurrentIndex; with fewer the group is hidden.
     */
    private void updateRadioGroup() {
        if (!showPageChooser) {
        	mRadioGroup.removeAllViews();
        } else {
            mRadioGroup.removeAllViews();

            if (mBanners.size() < 2) {
            	mRadioGroup.setVisibility(View.GONE);
            } else {
            	mRadioGroup.setVisibility(View.VISIBLE);
                for(int i = 0; i < mBanners.size(); i++) {
                	mRadioGroup.addView(createRadioButton());
                }
                ((RadioButton)mRadioGroup.getChildAt(mCurrentIndex)).setChecked(true);
            }
        }
    }

    private RadioButton createRadioButton() {
        RadioButton btn = new RadioButton(getContext());
        // Each button is 10 dp wide, so the indicator grows 10 dp per banner.
        android.widget.RadioGroup.LayoutParams lp = new android.widget.RadioGroup.LayoutParams(UITools.dip2px(getContext(), 10), ViewGroup.LayoutParams.WRAP_CONTENT);
        btn.setLayoutParams(lp);
        btn.setGravity(Gravity.BOTTOM);
        btn.setButtonDrawable(R.drawable.radio_btn_selector);
        return btn;
    }

    public void setBanners(List<AdvertisementModel> banners) {
        // Null or empty input is ignored, and the previous banners stay.
        if (banners == null || banners.size() == 0) return;

        mBanners = banners;
        mAdapter.setBanners(banners);
        // Setting the adapter again rebuilds the pages for the new list. The jump that follows
        // lands on size*50; for example, 4 banners start at 200, and 200 % 4 = 0 shows the first
        // banner.
        mViewPager.setAdapter(mAdapter);
        // 从中间位置开始，使左右两个方向都可以循环滑动
        mViewPager.setCurrentItem(banners.size() * 50);
        
        checkPageGestureCanTouch();

        updateRadioGroup();
    }

    public void setWeatherOil(WeatherOilResultData wo) {
    	mAdapter.setWeatherOilAndNotifyChange(wo);
    }
    
    /**
     * With at most one banner, auto-advance is stopped and swiping disabled. With more, swiping is
     * enabled. This is skipped entirely when isGestureEnabled is false.
     */
    private void checkPageGestureCanTouch() {
		if (isGestureEnabled) {
			if (mAdapter.getmList().size() <= 1) {
				stopSwitch();
				setViewPageGestureEndabled(false);
				showBottomLine = false;
			} else {
				showBottomLine = true;
				setViewPageGestureEndabled(true);
			}
		}
	}

	public void setBannerClickListener(OnAdActivityClickListener onClick) {
		mAdapter.setBannerItmeClickListener(onClick);
	}

    public void setPeriodTime(float time) {
        this.periodTime = time;
    }

    public void startSwitch() {
        stopSwitch();

        // Nothing is scheduled for 0 or 1 banner. Calling stopSwitch first means repeated calls
        // replace the timer rather than stacking timers.
        if (mBanners == null || mBanners.size() <= 1) return;

        mTimer = new Timer();
        mTimer.schedule(new AutoPageChangeTask(), (int)(periodTime * 1000), (int)(periodTime * 1000));
    }

    public void stopSwitch() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Runs on the Timer thread, where it only reads the current item; the page change itself is
     * posted to mHandler. For example, at item 200 it animates to 201.
     */
    private class AutoPageChangeTask extends TimerTask {
        @Override
        public void run() {
            if (mBanners == null) return;

            final int index = mViewPager.getCurrentItem() + 1;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mViewPager.setCurrentItem(index, true);
                }
            });
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) { }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

    @Override
    public void onPageSelected(int position) {
        // Folds the pager position to a list index; for example, 203 with 4 banners gives 3. A
        // position with no matching button leaves mCurrentIndex unchanged.
        if (position >= mAdapter.getSize() && mAdapter.getSize() > 0) {
            position = position % mAdapter.getSize();
        }

        View v = mRadioGroup.getChildAt(position);
        if (v != null) {
            mCurrentIndex = position;
            if (showPageChooser) ((RadioButton)mRadioGroup.getChildAt(position)).setChecked(true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Sees every touch on the banner, including those going to children. A press pauses
        // auto-advance, and release or cancel calls startSwitch, which starts the timer even if it
        // was never started before.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopSwitch();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startSwitch();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public boolean isShowPageChooser() {
        return showPageChooser;
    }

    /**
     * Turning this off clears the buttons at once. Turning it on shows them only at the next
     * updateRadioGroup, which runs on the next setBanners.
     */
    public void setShowPageChooser(boolean showPageChooser) {
        this.showPageChooser = showPageChooser;
        if (!showPageChooser) {
        	mRadioGroup.removeAllViews();
        }
    }

    public BannerAdapter getAdapter() {
        return this.mAdapter;
    }
    
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean ret = false;
		// An IllegalArgumentException from the layout's touch handling is swallowed, and the event
		// is reported as not handled.
		try {
			ret = super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			ret = false;
		}

	    return ret;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean ret = false;
		try {
			ret = super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			ret = false;
		}
		
	    return ret;
	}

}
