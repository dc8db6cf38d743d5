package com.android.cheyooh.adapter.home;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.List;

/**
 * 首页二级入口的分页适配器: 每页是一个已建好的 GridView
 */
public class ViewPagerGridViewAdapter extends PagerAdapter {

	private List<GridView> mGridViews;

	public ViewPagerGridViewAdapter(List<GridView> gridViews) {
		mGridViews = gridViews;
	}

	@Override
	public int getCount() {
		return mGridViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		GridView gridView = mGridViews.get(position);
		container.addView(gridView);
		return gridView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
