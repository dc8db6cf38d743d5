/*
 * A banner strip that wraps a ViewPager fed by ScrollGridAdapter and a row of radio-button
 * indicators. setBanners hands the list and page count to the adapter, jumps the pager to a middle
 * page and rebuilds the indicators. onPageSelected maps the pager's large page index back to an
 * indicator by modulo.
 */
package com.android.cheyooh.view.scrollgridview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.cheyooh.Models.ad.AdvertisementModel;
import com.android.cheyooh.util.UITools;
import com.android.cheyooh.vb.R;

import java.util.ArrayList;
import java.util.List;

public class ScrollGridView extends LinearLayout implements ViewPager.OnPageChangeListener {
	private ScrollGridAdapter mAdapter;
	private List<AdvertisementModel> mBanners;
	private ViewPager mViewPager;
	private RadioGroup mRadioGroup;
	private int mCurrentIndex = 0;

	public ScrollGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ScrollGridView(Context context) {
		super(context);
		init();
	}

	private void init() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.home_breakrules_layout, null);

		mViewPager = (ViewPager) view.findViewById(R.id.home_break_vp);
		mRadioGroup = (RadioGroup) view.findViewById(R.id.home_break_radiogroup);
		addView(view);
		mBanners = new ArrayList<AdvertisementModel>();
		mAdapter = new ScrollGridAdapter(getContext());
		mViewPager.setOnPageChangeListener(this);
		// This runs before any data is set, so the adapter size is 0 and the indicator row starts
		// hidden.
		updateRadioGroup();
	}

	public void setBanners(List<AdvertisementModel> banners, int size) {

		// Null or empty input leaves the previous banners and pager state untouched.
		if (banners == null || banners.size() == 0) {
			return;
		}

		this.mBanners = banners;
		mAdapter.setDatas(mBanners, size);
		mViewPager.setAdapter(mAdapter);
		// Starting at size * 50 leaves room to swipe left. With size 4 the pager opens at page
		// 200, and 200 % 4 = 0 selects the first indicator.
		mViewPager.setCurrentItem(size * 50);

		updateRadioGroup();
	}

	private void updateRadioGroup() {
		mRadioGroup.removeAllViews();
		// There is one indicator per page count from setBanners, not per banner, and a single page
		// shows no indicators.
		if (mAdapter.getSize() < 2) {
			mRadioGroup.setVisibility(View.GONE);
		} else {
			mRadioGroup.setVisibility(View.VISIBLE);
			for (int i = 0; i < mAdapter.getSize(); i++) {
				mRadioGroup.addView(createRadioButton());
			}
			((RadioButton) mRadioGroup.getChildAt(mCurrentIndex)).setChecked(true);
		}
	}

	private RadioButton createRadioButton() {
		RadioButton btn = new RadioButton(getContext());
		btn.setLayoutParams(new RadioGroup.LayoutParams(UITools.dip2px(getContext(), 10), LayoutParams.WRAP_CONTENT));
		btn.setGravity(Gravity.BOTTOM);
		btn.setButtonDrawable(R.drawable.radio_btn_selector);
		return btn;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int index) {
		// Example: size 3 and page 152 give 152 % 3 = 2, the third indicator. Indices below the
		// size are used directly.
		if (index >= mAdapter.getSize() && mAdapter.getSize() > 0) {
			index = index % mAdapter.getSize();
		}

		View v = mRadioGroup.getChildAt(index);
		// An index with no matching indicator, such as when the row is empty, changes nothing.
		if (v != null) {
			mCurrentIndex = index;
			((RadioButton) mRadioGroup.getChildAt(index)).setChecked(true);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;
		// An IllegalArgumentException thrown by the layout's touch handling is swallowed, and the
		// event is then reported as not handled.
		try {
			result = super.onTouchEvent(event);
		} catch (IllegalArgumentException ex) {

		}
		return result;

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result = false;
		try {
			result = super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException ex) {

		}
		return result;
	}
}
