package com.android.cheyooh.adapter.mall;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.android.cheyooh.vb.R;

import java.util.List;

/**
 * 商城热搜词分页: 每页一个三列宫格, 最多 9 个词; 点击词回调 OnHotSearchItemClick
 */
public class HotSearchPagerAdapter extends PagerAdapter {

	private static final int PAGE_SIZE = 9;

	private Context mContext;
	private List<String> mData;
	private OnHotSearchItemClick mItemClick;

	public HotSearchPagerAdapter(Context context, List<String> data) {
		mContext = context;
		mData = data;
	}

	public void setHotSearchItemClick(OnHotSearchItemClick itemClick) {
		mItemClick = itemClick;
	}

	@Override
	public int getCount() {
		return (mData.size() + PAGE_SIZE - 1) / PAGE_SIZE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// 数据变化后所有页都重建
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = LayoutInflater.from(mContext).inflate(R.layout.mall_hot_search_grid, container, false);
		GridView grid = (GridView) page.findViewById(R.id.mall_hot_search_gridview);
		final List<String> words = mData.subList(position * PAGE_SIZE, Math.min(mData.size(), (position + 1) * PAGE_SIZE));
		grid.setAdapter(new ArrayAdapter<String>(mContext, R.layout.mall_hot_search_grid_item,
				R.id.mall_hot_search_item_textview, words));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				if (mItemClick != null) {
					mItemClick.onHotItemClick(words.get(pos));
				}
			}
		});
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	public interface OnHotSearchItemClick {
		void onHotItemClick(String hotSearch);
	}
}
