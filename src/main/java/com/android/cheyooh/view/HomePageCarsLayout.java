/*
 * Shows the user's cars one per pager page, each with plate number, violation count and cover
 * image, plus prev/next arrows and action buttons. setCarsList replaces the list and rebuilds
 * every page. mCurrentIndex follows the pager through onPageSelected, and getCurrentCar, arrow
 * visibility and each click callback read it. Clicks on pages and buttons go to CarsViewListener
 * with the current car, or null when there is none; with no cars, the whole layout becomes one
 * click target.
 */
package com.android.cheyooh.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.cheyooh.Models.UserCarInfo;
import com.android.cheyooh.adapter.SimplePagerAdapter;
import com.android.cheyooh.util.Config;
import com.android.cheyooh.util.DisplayImageOptionsFactory;
import com.android.cheyooh.util.LogUtil;
import com.android.cheyooh.util.UITools;
import com.android.cheyooh.vb.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HomePageCarsLayout extends RelativeLayout implements View.OnClickListener{
	
	private static final String TAG = "HomePageCarsLayout";
	
	public interface CarsViewListener{
		public void onEmptyCarViewClicked();
		public void onFinishGetCarsLayoutSize(int width, int height);
		public void onChangeCoverImageButtonClicked(UserCarInfo current);
		public void onQueryWeizhangButtonClicked(UserCarInfo current);
		public void onCalculateInsuranceButtonClicked(UserCarInfo current);
		public void onCarManageButtonClicked();
	}

	private Context mContext;
	private ViewPager mCarsPager;
	private List<UserCarInfo> mCarList;
	/**
	 * Set by onPageSelected and clamped by reloadCarPager; arrow clicks change it only indirectly,
	 * through the pager.
	 */
	private int mCurrentIndex;
	private ImageView mPrevButton, mNextButton;
	private CarsViewListener mListener;
	
	public HomePageCarsLayout(Context context) {
		super(context);
		mContext = context;
		
		LayoutInflater.from(mContext).inflate(R.layout.home_page_cars_layout, this);
		mCarsPager = (ViewPager) findViewById(R.id.home_page_cars_pager);
		mPrevButton = (ImageView) findViewById(R.id.home_page_cars_prev_car);
		mNextButton = (ImageView) findViewById(R.id.home_page_cars_next_car);
		mPrevButton.setOnClickListener(this);
		mNextButton.setOnClickListener(this);
		findViewById(R.id.home_page_cars_query_wz).setOnClickListener(this);
		findViewById(R.id.home_page_cars_cal_ins).setOnClickListener(this);
		findViewById(R.id.home_page_cars_car_mgr).setOnClickListener(this);
		
		mCarsPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mCurrentIndex = position;
				setButtonVisibility();
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
	}
	
	/**
	 * Returns null while no list is set or while the index is past the list's end.
	 */
	public UserCarInfo getCurrentCar() {
		if (mCarList != null && mCarList.size() > mCurrentIndex) {
			return mCarList.get(mCurrentIndex);
		}
		
		return null;
	}
	
	public void setCarsList(List<UserCarInfo> list) {
		mCarList = list;
		reloadCarPager();
	}
	
	/**
	 * Reports only nonzero sizes, minus 20 dp, and only to a listener already set; a listener set
	 * later misses sizes already reported.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mListener != null && w != 0 && h != 0)
			mListener.onFinishGetCarsLayoutSize(w, h - UITools.dip2px(mContext, 20));
	}
	
	public void setListener(CarsViewListener listener) {
		mListener = listener;
	}
	
	private void reloadCarPager() {
		// An empty adapter clears old pages, and a click on the layout itself goes to
		// onEmptyCarViewClicked.
		if ((mCarList == null) || (mCarList.size() == 0)) {
			LogUtil.d(TAG, "no cars data");
			List<View> array = new ArrayList<View>();
			mCarsPager.setAdapter(new SimplePagerAdapter(array));
			setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null)
						mListener.onEmptyCarViewClicked();
				}
			});
			mPrevButton.setVisibility(View.GONE);
			mNextButton.setVisibility(View.GONE);
			return;
		}
		// Removes the empty-state click handler, so taps on the layout no longer report an empty
		// car list.
		setOnClickListener(null);
		List<View> array = new ArrayList<View>();
		for (int i = 0; i < mCarList.size(); i++) {
			UserCarInfo car = mCarList.get(i);
			View v = LayoutInflater.from(mContext).inflate(R.layout.home_page_car_item_layout, null);
			View layout = v.findViewById(R.id.home_page_car_item_view);
			ImageView cover = (ImageView) v.findViewById(R.id.home_page_car_item_cover);
			TextView lpn = (TextView) v.findViewById(R.id.home_page_car_item_lpn);
			TextView wzCount = (TextView) v.findViewById(R.id.home_page_car_item_wz_count);
			lpn.setText(car.getLpn());
			wzCount.setVisibility(View.VISIBLE);
			
			// 根据返回的违章数，显示不同的颜色
			int wzCountInt = Integer.parseInt(car.getIllegalCount());
			// getIllegalCount must hold a decimal integer for parseInt; zero or less shows "0" in
			// one colour, and any positive count shows its text as given in another.
			if (wzCountInt <= 0) {
				wzCount.setText("0");
				wzCount.setTextColor(0xFF0F7416);
			} else {
				wzCount.setText(car.getIllegalCount());
				wzCount.setTextColor(0xFFD94900);
			}
			
			new File(Config.ROOT_DIR + File.separator + car.getCarId() + ".jpg");
			// Loads a cover image file named by the car id, with default_cover1 as the placeholder
			// option.
			ImageLoader.getInstance().displayImage("file:///mnt/sdcard/cheyooh2A/" + car.getCarId() + ".jpg", cover, DisplayImageOptionsFactory.newInstacne().createDisplayImageOptions(R.drawable.default_cover1));
			// Every page root shares this id, so onClick cannot tell pages apart and takes the car
			// at mCurrentIndex.
			layout.setOnClickListener(this);
			array.add(layout);
		}
		mCarsPager.setAdapter(new SimplePagerAdapter(array));
		// Keeps the old page when it still exists; if the list shrank, say from index 3 to two
		// cars, it moves to 1, the last car.
		if (mCurrentIndex >= array.size()) {
			mCurrentIndex = array.size() - 1;
		}
		mCarsPager.setCurrentItem(mCurrentIndex);
		setButtonVisibility();
	}
	
	/**
	 * The first car hides prev and the last hides next, so a single car shows neither.
	 */
	private void setButtonVisibility() {
		if ((mCarList == null) || (mCarList.size() == 0)) {
			mPrevButton.setVisibility(View.GONE);
			mNextButton.setVisibility(View.GONE);
			return;
		}
		mPrevButton.setVisibility(mCurrentIndex == 0 ? View.GONE : View.VISIBLE);
		mNextButton.setVisibility(mCurrentIndex == mCarList.size()-1 ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_page_car_item_view:
			if (mListener != null) {
				UserCarInfo car = null;
				if (mCarList != null && mCarList.size() > 0)
					car = mCarList.get(mCurrentIndex);
				mListener.onChangeCoverImageButtonClicked(car);
			}
			break;
			
		case R.id.home_page_cars_prev_car:
			// ViewPager clamps the target, and the new position reaches mCurrentIndex only through
			// onPageSelected.
			mCarsPager.setCurrentItem(mCurrentIndex - 1, true);
			break;
			
		case R.id.home_page_cars_next_car:
			mCarsPager.setCurrentItem(mCurrentIndex + 1, true);
			break;
			
		case R.id.home_page_cars_query_wz:
			if (mListener != null) {
				UserCarInfo car = null;
				// Only this branch checks the index against the size; the others check just for a
				// non-empty list and pass null otherwise.
				if (mCarList != null && mCarList.size() > mCurrentIndex)
					car = mCarList.get(mCurrentIndex);
				mListener.onQueryWeizhangButtonClicked(car);
			}
			break;
			
		case R.id.home_page_cars_cal_ins:
			if (mListener != null) {
				UserCarInfo car = null;
				if (mCarList != null && mCarList.size() > 0)
					car = mCarList.get(mCurrentIndex);
				mListener.onCalculateInsuranceButtonClicked(car);
			}
			break;
			
		case R.id.home_page_cars_car_mgr:
			if (mListener != null)
				mListener.onCarManageButtonClicked();
			break;
		}
	}
}
