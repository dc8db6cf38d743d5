/*
 * A pager adapter that presents an effectively endless run of pages, each inflated with a grid
 * backed by an AdGridAdapter over the same ad list. Tapping a cell passes the tapped ad to
 * ActivityUtil.onAdActivityClicked with a statistics tag. The page count used for indicators is
 * kept separately as mSize.
 */
package com.android.cheyooh.view.scrollgridview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.cheyooh.Models.ad.AdvertisementModel;
import com.android.cheyooh.adapter.ads.AdGridAdapter;
import com.android.cheyooh.util.ActivityUtil;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.DeployFrameGridView;

import java.util.List;

public class ScrollGridAdapter extends PagerAdapter {
	private List<AdvertisementModel> mList;
	private int mSize;
	private int mPosition;
	private Context mContext;

	public ScrollGridAdapter(Context ctx) {
		this.mContext = ctx;
	}

	public void setDatas(List<AdvertisementModel> banners, int size) {
		this.mList = banners;
		this.mSize = size;
		notifyDataSetChanged();
	}

	public int getSize() {
		return mSize;
	}

	@Override
	public int getCount() {
		// Reports an unbounded page count so the pager can keep swiping in both directions from a
		// middle start position.
		return Integer.MAX_VALUE;
	}

	public int getPosition() {
		return mPosition;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged, so new data
		// from setDatas shows up.
		return POSITION_NONE;
	}

	@Override
	public View instantiateItem(ViewGroup container, int position) {
		// Records the last page built, which can be a neighbour the pager preloads rather than the
		// page on screen.
		mPosition = position;
		View view = LayoutInflater.from(mContext).inflate(R.layout.scroll_grid_adapter_item, null);

		DeployFrameGridView gridView = (DeployFrameGridView) view.findViewById(R.id.scroll_grid_item_category);
		AdGridAdapter serviceAdapter = new AdGridAdapter(mContext, mList);
		gridView.setAdapter(serviceAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item is read back from the clicked grid's adapter, and null items are
				// ignored.
				AdvertisementModel adItem = (AdvertisementModel) parent.getAdapter().getItem(position);
				if (adItem != null) {
					ActivityUtil.onAdActivityClicked(mContext, adItem, "ad_cpc_statistics_v5");
				}
			}
		});
		if (view != null) {
			container.addView(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		}
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewGroup) container).removeView((View) object);
	}
}
