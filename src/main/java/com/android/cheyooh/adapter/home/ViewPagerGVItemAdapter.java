/*
 * Supplies one page of a home-screen grid inside a ViewPager. It slices the full advertisement
 * list by page index and items per page. initData copies this page's items into mList, and
 * getCount works out the same page size from the total and the page index. Each grid cell shows an
 * icon and a title.
 */
package com.android.cheyooh.adapter.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.cheyooh.Models.ad.AdvertisementModel;
import com.android.cheyooh.vb.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页（精选活动）viewpager每个gridview的适配器
 * 
 *
 */
public class ViewPagerGVItemAdapter extends BaseAdapter {
	/**上下文环境*/
	private Context mContext;
	/**每个item的数据集合*/
	private List<AdvertisementModel> mList;
	/**每页的条目数*/
	private int mPageItemCount;
	/**总条数*/
	private int mTotalSize;
	/**页的index*/
	private int mIndex;
	
	/**
	 * This constructor stores only the context and leaves the list and paging values unset.
	 */
	public ViewPagerGVItemAdapter(Context context, List<?> list) {
		mContext = context;
	}
	
	public ViewPagerGVItemAdapter(Context context, List<?> list, int position, int pageItemCount) {
		mContext = context;
		mIndex = position;
		mPageItemCount = pageItemCount;
		initData(list, position, pageItemCount);
	}
	
	/**
	 * 得到每一页item数据的集合
	 * @param list 全部数据
	 * @param position 页的index
	 * @param pageItemCount 每一页的item条数
	 */
	private void initData(List<?> list, int position, int pageItemCount) {
		// Each adapter keeps its own slice, so pages built from the same list do not share state.
		mList = new ArrayList<AdvertisementModel>();
		
		mTotalSize = list.size();
		int listSize = 0;
		//根据每页条数 和 列表总条数得到 每一页子条的最大index
		if (list.size() - (position * pageItemCount) >= pageItemCount) {
			listSize = (position + 1) * pageItemCount;
		} else {
			listSize = list.size();
		}
		
		int index = 0;
		for (int i = position * pageItemCount; i < listSize; i++) {
			index = i;
			// Every element is cast to AdvertisementModel, so any other type in the list throws
			// ClassCastException.
			mList.add((AdvertisementModel)list.get(index));
		}
	}

	@Override
	public int getCount() {
		// It matches the slice: with 10 items and 4 per page, t_page is 2, so page 2 reports 2 and
		// pages 0 and 1 report 4. With 8 items, page 2 would report 0.
		int t_page = mTotalSize / mPageItemCount;
		if (mIndex == t_page) {
			return (mTotalSize - mPageItemCount * mIndex);
		}
		return mPageItemCount;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is the position within this page, not within the full list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder h;
		if (convertView == null) {
			h = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.home_page_secondary_gridview_item, null);
			h.icon = (ImageView) convertView.findViewById(R.id.home_secondary_gv_item_icon);
			h.name = (TextView) convertView.findViewById(R.id.home_secondary_gv_item_name);
			convertView.setTag(h);
		} else {
			h = (ViewHolder)convertView.getTag();
		}
		
		AdvertisementModel model = mList.get(position);
		// An icon is loaded only when the URL is non-empty; otherwise the view is left as it is.
		if (!TextUtils.isEmpty(model.getPicUrl())) {
			ImageLoader.getInstance().displayImage(model.getPicUrl(), h.icon);
		}
		
		if (!TextUtils.isEmpty(model.getTitle())) {
			h.name.setText(model.getTitle());
		} else {
			h.name.setText("");
		}
		
		return convertView;
	}
	
	private static class ViewHolder {
		ImageView icon;
		TextView name;
	}
}
