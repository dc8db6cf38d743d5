/*
 * Shows advertisements as pages of a ViewPager, each page a five-column GridView holding up to
 * five ads, with a row of dots marking the current page. Data arrives through the list constructor
 * or setList, each of which runs initDots to compute the page count and dots and then setAdapter
 * to build one GridView per page. The attribute-set constructor only inflates the layout.
 * mCurrentIndex, moved by the page listener, drives both the highlighted dot and the mapping from
 * a grid tap to an ad in mList.
 */
package com.android.cheyooh.view.home;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.cheyooh.Models.ad.AdvertisementModel;
import com.android.cheyooh.adapter.home.ViewPagerGVItemAdapter;
import com.android.cheyooh.adapter.home.ViewPagerGridViewAdapter;
import com.android.cheyooh.util.ActivityUtil;
import com.android.cheyooh.util.LogUtil;
import com.android.cheyooh.vb.R;

import java.util.ArrayList;
import java.util.List;

public class GridViewGallery extends LinearLayout{
	public final static String TAG = "GridViewGallery";
	private Context mContext;
	/**
	 * Overwritten to 5 by initDots before any page is built, so 9 only holds until data is set.
	 */
	private int mPageItemCount = 9; // 每页显示的item数
	private LinearLayout mDotLayout;
	private ImageView[] mDotViews;
	private List<AdvertisementModel> mList;

	private int mViewPagerSize;
	private int mCurrentIndex;

	private ViewPager mViewPager;
	private ArrayList<GridView> mListGridViews;

	/**
	 * 默认构造函数
	 * @param context 上下文
	 * @param attrs 属性集
	 */
	public GridViewGallery(Context context, AttributeSet attrs) {
		super(context,attrs);
		LogUtil.e(TAG, "进入默认的构造方法");
		mContext = context;
		mList = null;
		initView();
		LogUtil.e(TAG, "initView()方法完成");
	}
	
	/**
	 * 构造函数
	 * @param context 上下文
	 * @param list 数据源
	 */
	public GridViewGallery(Context context, List<?> list) {
		super(context);
		LogUtil.e(TAG, "进入list的构造方法");
		mContext = context;
		// The cast is unchecked; each element must be an AdvertisementModel, since the tap handler
		// reads them as such.
		mList = (List<AdvertisementModel>) list;
		initView();
		initDots();
		setAdapter();
	}

	/**
	 * 更新数据
	 * @param list 数据源
	 */
	public void setList(List<?> list){
		mList = (List<AdvertisementModel>) list;
		initDots();
		setAdapter();
	}
	
	/**
	 * 给适配器初始化数据
	 */
	private void setAdapter() {
		// One GridView per page counted by initDots, so initDots must run first.
		mListGridViews = new ArrayList<GridView>();
		// 初始化根据页数初始化GridView数目
		for (int i = 0; i < mViewPagerSize; i++) {
			mListGridViews.add(getViewPagerItem(i));
		}
		mViewPager.setAdapter(new ViewPagerGridViewAdapter(mListGridViews));
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		LogUtil.e(TAG, "初始化View");
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// Inflated without a parent and then added as this layout's child.
		View view = inflater.inflate(R.layout.home_secondary_gridview_gallery_layout, null);
		mViewPager = (ViewPager) view.findViewById(R.id.home_secondary_view_ager);
		mDotLayout = (LinearLayout)view.findViewById(R.id.home_secondary_channel_dots);
		LogUtil.e(TAG, "添加View");
		addView(view);
	}
	
	/**
	 * 初始化Dot
	 */
	private void initDots(){
		// A null or empty list returns before the page count is recomputed, leaving the earlier
		// count in place.
		if (mList == null || mList.size() == 0) {
			return;
		}
		
		mPageItemCount = 5;//设置一页最多5个Item
		// Ceiling division: 12 ads give 12 % 5 = 2, so 12 / 5 + 1 = 3 pages, while 10 ads give
		// exactly 2.
		if (mList.size() % mPageItemCount == 0) {
			mViewPagerSize = mList.size() / mPageItemCount;
		} else {
			mViewPagerSize = mList.size() / mPageItemCount + 1;
		}
		//初始化dot
		if (mViewPagerSize > 0){
			mDotLayout.removeAllViews();
			
			// A single page needs no indicator, so the dot row is hidden.
			if (1 == mViewPagerSize) {
				mDotLayout.setVisibility(View.GONE);
			} else if (1 < mViewPagerSize) {
				mDotLayout.setVisibility(View.VISIBLE);
				ImageView image;
				LinearLayout.LayoutParams params;
				for (int i = 0; i < mViewPagerSize; i++) {
					image = new ImageView(mContext);
					params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					params.setMargins(3, 5, 3, 10);
					image.setBackgroundResource(R.drawable.home_dot_unselected);
					mDotLayout.addView(image, params);
				}
			}
		}
		
		mCurrentIndex = 0;
		// With one page no dot array or page listener is set up, so mCurrentIndex stays 0.
		if (mViewPagerSize == 1) {
			return;
		}
		mDotViews = new ImageView[mViewPagerSize];
		for (int i = 0; i < mViewPagerSize; i++) {
			// Dots are read back in the order they were added, so dot i matches page i.
			mDotViews[i] = (ImageView) mDotLayout.getChildAt(i);
		}
		
		mCurrentIndex = 0;
		mDotViews[mCurrentIndex].setBackgroundResource(R.drawable.home_dot_selected);
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				setCurDot(arg0);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
	
	/**
	 * 设置Dot变换
	 * @param positon 位置
	 */
	private void setCurDot(int positon) {
		// Ignores positions outside the pages and repeats of the current page.
		if (positon < 0 || positon > mViewPagerSize - 1 || mCurrentIndex == positon) {
			return;
		}
		for (int i = 0; i < mDotViews.length; i++) {
			mDotViews[i].setBackgroundResource(R.drawable.home_dot_unselected);
		}

		mDotViews[positon].setBackgroundResource(R.drawable.home_dot_selected);

		mCurrentIndex = positon;
	}
	
	/**
	 * 转换函数，可将dp转换成像素
	 * @param context 上下文
	 * @param dipValue dp值
	 * @return 像素值
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adds 0.5 before truncating to round to the nearest pixel, e.g. 2 dp at density 1.5 gives
		// 3.5, then 3.
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * 获取ViewPageItem
	 * @return 该页的GridView
	 */
	private GridView getViewPagerItem(int position) {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.home_secondary_viewpage_gridview, null);
		GridView gv = (GridView) view.findViewById(R.id.home_secondary_vp_gv);
		gv.setNumColumns(5);
		gv.setVerticalSpacing(dip2px(mContext,2));
		gv.setSelector(R.drawable.c_list_selector);

		// Each adapter gets the page position and page size to pick its slice of mList.
		ViewPagerGVItemAdapter adapter = new ViewPagerGVItemAdapter(mContext, mList, position, mPageItemCount);
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Maps the tap onto the whole list by page offset, e.g. position 3 on the second
				// page (mCurrentIndex 1) reads item 1 * 5 + 3 = 8.
				AdvertisementModel info = mList.get(mCurrentIndex * mPageItemCount + position);
				if (null != info){
					ActivityUtil.onAdActivityClicked(mContext, info, "ad_cpc_statistics_v5");
				}
			}
		});
		return gv;
	}
}
