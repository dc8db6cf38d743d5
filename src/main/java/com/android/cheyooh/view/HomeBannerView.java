/*
 * Shows a swipeable, looping banner strip with a row of page dots and an optional bottom line, and
 * advances it on a timer. Banners live in mBanners and in the adapter. setBanners replaces both,
 * reattaches the adapter, jumps to a looped start position and rebuilds the dots. onPageSelected
 * folds each looped pager position back into a dot index kept in mCurrentIndex. A java.util.Timer
 * drives auto-advance but posts each page change through mHandler, and touches pause and restart
 * it.
 */
package com.android.cheyooh.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.android.cheyooh.Models.HomeBanner;
import com.android.cheyooh.adapter.NewHomeBannerAdapter;
import com.android.cheyooh.network.resultdata.weather.WeatherOilResultData;
import com.android.cheyooh.util.UITools;
import com.android.cheyooh.vb.R;
import com.imbryk.viewPager.NewLoopViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 首页广告栏
 */
public class HomeBannerView extends LinearLayout implements ViewPager.OnPageChangeListener {
	
	private NewLoopViewPager mViewPager;
	private RadioGroup mRadioGroup;
	private boolean showPageChooser = true;
	/**
	 * Seconds; startSwitch multiplies by 1000, so 3.5 gives a 3500 ms first delay and the same
	 * period.
	 */
	private float periodTime = 3.5f; // 默认轮播时间间隔为3.5s
	private List<HomeBanner> mBanners;
	private NewHomeBannerAdapter mAdapter;
	private Timer mTimer;
	private View bottomLine;
	private boolean showBottomLine = true;
	private int mCurrentIndex = 0;
	/**
	 * Created with the view, so it posts to the constructing thread; timer ticks use it to keep
	 * pager changes off the Timer thread.
	 */
	private Handler mHandler = new Handler();
	private int mBannerHeight;

	public HomeBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(true);
	}
	
	public HomeBannerView(Context context) {
		super(context);
		init(true);
	}
	
	public HomeBannerView(Context context, boolean showBottomLine) {
		super(context);
		this.showBottomLine = showBottomLine;
		init(true);
	}
	
	/**
	 * mBannerHeight must be set before init, which reads it to size the pager; init(false) leaves
	 * out the type-50 placeholder, so the list starts empty.
	 */
	public HomeBannerView(Context context, boolean needWeatherOilBanner, int bannerHeight) {
		super(context);
		this.mBannerHeight = bannerHeight;
		init(false);
	}
	
	public void setViewPageGestureEndabled(boolean enabled) {
		mViewPager.setGestureEnabled(enabled);
	}
	
	private void init(boolean addNearbyIcon){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.home_banner_layout, null);
        mViewPager = (NewLoopViewPager)view.findViewById(R.id.home_banner_viewpager);
        
        // The height is given in dp and converted by UITools.dip2px; zero, the value every other
        // constructor leaves, keeps the layout's own height.
        if(mBannerHeight > 0){
            mViewPager.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, UITools.dip2px(getContext(), mBannerHeight)));
        }
        
        mRadioGroup = (RadioGroup)view.findViewById(R.id.home_banner_radiogroup);
        bottomLine = view.findViewById(R.id.home_banner_line);
        if (!showBottomLine) {
            bottomLine.setVisibility(GONE);
        }
        addView(view);
        mBanners = new ArrayList<HomeBanner>();
        
        // The type-50 placeholder gives the adapter one page before any setBanners call.
        if(addNearbyIcon){
            addWeatherOilBanner();
        }
        
        mAdapter = new NewHomeBannerAdapter(getContext());
        mAdapter.setBanners(mBanners);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(this);
        updateRadioGroup();
	}

	private void addWeatherOilBanner() {
		HomeBanner wb = new HomeBanner();
		wb.setType(50);
		mBanners.add(wb);
	}
	
	/**
	 * Rebuilds the dots from scratch on each call: one RadioButton per banner, with the one at
	 * mCurrentIndex checked; fewer than two banners hides the group instead.
	 */
	private void updateRadioGroup(){
		if(!showPageChooser){
			mRadioGroup.removeAllViews();
			return;
		} else {
			mRadioGroup.removeAllViews();
			if(mBanners.size() < 2){
				mRadioGroup.setVisibility(GONE);
				return;
			}
			
			mRadioGroup.setVisibility(VISIBLE);
			for(int i = 0; i < mBanners.size(); i++){
				mRadioGroup.addView(createRadioButton());
			}
			((RadioButton)mRadioGroup.getChildAt(mCurrentIndex)).setChecked(true);
		}
	}
	
	private RadioButton createRadioButton(){
		RadioButton btn = new RadioButton(getContext());
		btn.setLayoutParams(new RadioGroup.LayoutParams(UITools.dip2px(getContext(), 10f), RadioGroup.LayoutParams.WRAP_CONTENT));
		btn.setGravity(Gravity.BOTTOM);
		btn.setButtonDrawable(R.drawable.radio_btn_selector);
		return btn;
	}
	
	/**
	 * A null or empty list is ignored and the current banners stay; setting the adapter again
	 * makes the pager reload its pages.
	 */
	public void setBanners(List<HomeBanner> ls){
		if(ls == null || ls.size() == 0){
			return;
		}
		mBanners = ls;
		mAdapter.setBanners(ls);
		mViewPager.setAdapter(mAdapter);
		// Starts at a multiple of the size; with 4 banners it is 200, and onPageSelected maps 200
		// % 4 = 0 to the first dot.
		mViewPager.setCurrentItem(ls.size()*50);
		checkPageGestureCanTouch();
		updateRadioGroup();
	}
	
	/**
	 * Counts what the adapter holds rather than mBanners; one page or none stops the timer and
	 * locks swiping, while more pages unlock it.
	 */
	private void checkPageGestureCanTouch(){
        if(mAdapter.getmList().size()<=1){
            stopSwitch();
            setViewPageGestureEndabled(false);
            showBottomLine = false;
        }else{
            showBottomLine = true;
            setViewPageGestureEndabled(true);
        }
	}
	
	public void setListener(HomeBannerListener l){
		mAdapter.setListener(l);
	}
	
	public void setWeatherAndOil(WeatherOilResultData wt){
		if(mViewPager.getAdapter() == null){
			mViewPager.setAdapter(mAdapter);
		}
		mAdapter.setWeatherOil(wt);
		mViewPager.getAdapter().notifyDataSetChanged();
		checkPageGestureCanTouch();
	}
	
	public void setPeriodTime(float time){
		periodTime = time;
	}
	
	/**
	 * Cancels any running timer first, so repeated calls never stack timers; with one banner or
	 * none, nothing is scheduled.
	 */
	public void startSwitch(){
		stopSwitch();
		
		if(mBanners != null && mBanners.size() > 1){
			mTimer = new Timer();
			mTimer.schedule(new AutoPageChangeTask(), (int)(periodTime*1000), (int)(periodTime*1000));
		}
	}
	
	public void stopSwitch(){
		if(mTimer != null){
			mTimer.cancel();
			mTimer = null;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {}

	@Override
	public void onPageSelected(int index) {
		// Folds a looped position into 0..size-1; with 3 banners, position 7 becomes 1. An empty
		// adapter skips the modulo.
		if(index >= mAdapter.getSize() && mAdapter.getSize()>0) {
			index = index % mAdapter.getSize();
		}
		View v = mRadioGroup.getChildAt(index);
		// No dot exists when the row was cleared or hidden, and then the index is not recorded.
		if(v == null){
			return; //数据设置有问题
		}
		mCurrentIndex = index;
		if(!showPageChooser){
			return;
		}
		((RadioButton)mRadioGroup.getChildAt(index)).setChecked(true);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {
		// A touch anywhere in the banner, children included, pauses auto-advance on press and
		// restarts a full period on release or cancel; the event still reaches the children.
		switch(e.getAction()){
		case MotionEvent.ACTION_DOWN:
			stopSwitch();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			startSwitch();
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		}
		return super.dispatchTouchEvent(e);
	}
	
	public void setCity(String city){
		mAdapter.setCity(city);
	}

	public boolean isShowPageChooser() {
		return showPageChooser;
	}

	/**
	 * Turning dots off clears them at once; turning them back on adds nothing until the next
	 * updateRadioGroup, which setBanners triggers.
	 */
	public void setShowPageChooser(boolean showPageChooser) {
		this.showPageChooser = showPageChooser;
		if(!showPageChooser){
			mRadioGroup.removeAllViews();
		}
	}

	/**
	 * Runs on the Timer's background thread: it reads the next position there and hands only the
	 * animated setCurrentItem call to mHandler.
	 */
	private class AutoPageChangeTask extends TimerTask {@Override
		public void run() {
			if(mBanners == null){
				return;
			}
			
			final int index = mViewPager.getCurrentItem()+1;
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mViewPager.setCurrentItem(index, true);
				}
			});
		}
	}

	public NewHomeBannerAdapter getAdapter() {
	    return mAdapter;
	    
	}
	
    public interface HomeBannerListener{
        public void onCityChoose();
        public void onWeatherDetail();
        public void onBannerClicked(int id, String title, String url);
    }
    
}
