/*
 * Drives a pinned-header list of car makes with three row kinds chosen by model type: 0 is a
 * section title, 1 is an embedded hot-car grid, and any other value is a make row with a logo and
 * a name. Section rows are disabled, and the make row at mSelectedIndex gets a fixed highlight
 * background. Taps in the hot-car grid go to the listener set through setOnHotCarCelectListener.
 * The pinned header takes its title from the section each row belongs to, with positions shifted
 * by mHeaderCount.
 */
package com.android.cheyooh.adapter.car;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.cheyooh.Models.car.CarMasterModel;
import com.android.cheyooh.adapter.SimpleBaseAdapter;
import com.android.cheyooh.util.DisplayImageOptionsFactory;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.PinnedHeaderListView;
import com.android.cheyooh.view.car.HotCarTypeGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * implement ListView adapter for display car brand (manufacturer)
 */
public class CarBrandListAdapter extends SimpleBaseAdapter<CarMasterModel> implements PinnedHeaderListView.PinnedHeaderAdapter {

	/**
	 * -1 means no make row is highlighted, since no position equals it.
	 */
	private int mSelectedIndex = -1;
	private int mHeaderCount = 0;
	/**
	 * This listener is handed to grid views only when they are first inflated, so setting it later
	 * does not reach grids already created.
	 */
	private HotCarTypeGridView.OnHotCarTypeCelectListener mListener;
	
	public CarBrandListAdapter(Context context, List<CarMasterModel> list) {
		super(context, list);
	}
	
	public void setOnHotCarCelectListener(HotCarTypeGridView.OnHotCarTypeCelectListener listener){
		mListener = listener;
	}
	
	/**
	 * With notify false, the new index shows only on the next redraw.
	 */
	public void setSelectedIndex(int position, boolean notify) {
		mSelectedIndex = position;
		
		if (notify) {
			notifyDataSetChanged();
		}
	}
	
	public void setSelectedIndex(int position) {
		mSelectedIndex = position;
		notifyDataSetChanged();
	}
	
	public void setHeaderCount(int headerCount) {
		mHeaderCount = headerCount;
	}
	
	@Override
	public boolean areAllItemsEnabled() {
		// Returning false makes the list ask isEnabled row by row, which is how section titles
		// become unclickable.
		return false;
	}
	
	@Override
	public boolean isEnabled(int position) {
		CarMasterModel m = mList.get(position);
		int type = m.getType();
		return (type == 0) ? false : true;
	}
	
	@Override
	public int getItemViewType(int position) {
		CarMasterModel m = mList.get(position);
		int type = m.getType();
		// 0: section header, 1: hot car grid, other: brand item
		if(type == 0){
			return 0;
		}else if(type == 1){
			return 1;
		}else{
			return 2;
		}
	}
	
	@Override
	public int getViewTypeCount() {
		return 3;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CarMasterModel m = mList.get(position);
		int type = m.getType();
		if (type == 0) {
			TextView textView = null;
			// Recycled views arrive already matched by the three-way view-type split, so each
			// branch can cast the tag it reads back to its own type.
			if (null == convertView) {
				// get car list header layout
				convertView = getInflater().inflate(R.layout.car_list_section, null);
				textView = (TextView) convertView.findViewById(R.id.car_header_text);
				convertView.setTag(textView);
			} else {
				textView = (TextView) convertView.getTag();
			}
			textView.setText(mList.get(position).getName());
		}else if(type == 1){
			HotCarTypeGridView gv = null;
			if(null == convertView){
				convertView = getInflater().inflate(R.layout.view_hot_car, null);
				gv = (HotCarTypeGridView) convertView.findViewById(R.id.gv_car);
				// The listener is attached once at inflation, and recycled grids keep it and only
				// receive new data.
				gv.setOnHotCarCelectListener(mListener);
				convertView.setTag(gv);
			}else{
				gv = (HotCarTypeGridView)convertView.getTag();
			}
			gv.setData(mList.get(position).getHotCarBrandList());
		} else {
			ViewHolder viewHolder = null;
			if (null == convertView) {
				viewHolder = new ViewHolder();
				convertView = getInflater().inflate(R.layout.car_list_item_layout, null);
				viewHolder.image = (ImageView) convertView.findViewById(R.id.car_list_icon);
				viewHolder.text = (TextView) convertView.findViewById(R.id.car_list_name);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			CarMasterModel data = mList.get(position);
			viewHolder.text.setText(data.getName());
			if (data.getPicUrl() != null) {
				ImageLoader.getInstance().displayImage(data.getPicUrl(),
						viewHolder.image,
						DisplayImageOptionsFactory.newInstacne().createDisplayImageOptions(R.drawable.default_car));
			} else {
				viewHolder.image.setImageResource(R.drawable.default_car);
			}
			// Selection compares raw list positions, so the index given to setSelectedIndex must
			// count section and grid rows as well as make rows.
			if (position == mSelectedIndex) {
				convertView.setBackgroundResource(R.color.color_f8f8f8);
			} else {
				// Non-selected rows get the selector back, which clears a highlight left on a
				// recycled view.
				convertView.setBackgroundResource(R.drawable.c_cartype_selector);
			}
		}
		return convertView;
	}
	
	@Override
	public int getPinnedHeaderState(int position) {
		// 0: gone, 1: visible, 2: pushed up
		if (position < mHeaderCount) {
			return 0;
		}

		// The next data row index is position + 1 - mHeaderCount. For example, position 6 with two
		// headers checks index 5, and a section title there makes the current header slide up.
		if ((position + 1) < mList.size()) {
			int type = mList.get(position + 1 - mHeaderCount).getType();
			if(type == 0){
				if(position != 0){
					return 2;	
				}
			}
		}
		return 1;
	}
	
	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		// The position is shifted by mHeaderCount to reach the data row. That row's getBelongTo is
		// then used as a direct index into mList, so it must point at its section row, whose name
		// becomes the header text.
		int belongTo = mList.get(position - mHeaderCount).getBelongTo();
		String title = mList.get(belongTo).getName();
		TextView textView = (TextView) header.findViewById(R.id.car_header_text);
		textView.setText(title);
	}
	
	private static class ViewHolder {
		ImageView image;
		TextView text;
	}
}
