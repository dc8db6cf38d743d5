/*
 * Binds CarBrandModel rows into a sectioned list with pinned headers. Rows of type 1 are headers
 * showing a name; the others show a picture, a name and, optionally, a price range. The header
 * type is 1 here, unlike CarDetailListAdapter where it is 0. One row at a time can be highlighted
 * through setSelectedIndex, which redraws the list.
 */
package com.android.cheyooh.adapter.car;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.cheyooh.Models.car.CarBrandModel;
import com.android.cheyooh.adapter.SimpleBaseAdapter;
import com.android.cheyooh.util.DisplayImageOptionsFactory;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.PinnedHeaderListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CarSeriesListAdapter extends SimpleBaseAdapter<CarBrandModel>
		implements PinnedHeaderListView.PinnedHeaderAdapter {

	/**
	 * Set only by the three-argument constructor; when false, the price line is hidden.
	 */
	protected boolean showSubPrice = false;
	/**
	 * Holds the list given to the constructor; every method of this class reads this field.
	 */
	protected List<CarBrandModel> mList;
	/**
	 * -1 matches no position, so no row is highlighted until setSelectedIndex is called.
	 */
	protected int mSelectedIndex = -1;

	public CarSeriesListAdapter(Context context, List<CarBrandModel> list) {
		super(context, list);
		this.mList = list;
	}

	public CarSeriesListAdapter(Context context, List<CarBrandModel> list, boolean showsubprice) {
		this(context, list);
		this.showSubPrice = showsubprice ;
	}
	
	/**
	 * 设置当前选中行
	 * @param selectedIndex 选中行
	 */
	public void setSelectedIndex(int selectedIndex) {
		this.mSelectedIndex = selectedIndex;
		// The redraw is required because the highlight is applied only inside getView.
		notifyDataSetChanged();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		int type = mList.get(position).getType();
		return type != 1;
	}

	@Override
	public int getItemViewType(int position) {
		int type = mList.get(position).getType();
		// Header rows (type 1) map to view type 0 and everything else to 1, which keeps the two
		// layouts apart when recycling.
		return type == 1 ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = mList.get(position).getType();
		TextView textView;
		if (type == 1) {
			if (convertView == null) {
				convertView = getInflater().inflate(R.layout.car_list_section,
						null);
				textView = (TextView) convertView
						.findViewById(R.id.car_header_text);
				convertView.setTag(textView);
			} else {
				textView = (TextView) convertView.getTag();
			}
			textView.setText(mList.get(position).getName());
		} else {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getInflater().inflate(
						R.layout.car_series_list_item_layout, null);
				holder.image = (ImageView) convertView.findViewById(R.id.car_list_icon);
				holder.brandText = (TextView) convertView
						.findViewById(R.id.car_list_name);
				holder.priceText = (TextView) convertView
						.findViewById(R.id.car_list_price);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			CarBrandModel item = mList.get(position);
			holder.brandText.setText(item.getName());
			
			if (showSubPrice) {
				holder.priceText.setVisibility(View.VISIBLE);
				// The exact string "0.0~0.0" shows a no-price text. Any other range gets the unit
				// appended, e.g. "8.5~12.0" becomes "8.5~12.0万".
				if (item.getPrice_range().equals("0.0~0.0")) {
					holder.priceText.setText("暂无报价");
				} else {
					holder.priceText.setText(item.getPrice_range() + "万");
				}
			} else {
				holder.priceText.setVisibility(View.GONE);
			}
			
			if (item.getPic() != null) {
				ImageLoader.getInstance().displayImage(item.getPic(), holder.image, DisplayImageOptionsFactory
						.newInstacne().createDisplayImageOptions(R.drawable.default_image_rectangle_small));
			} else {
				holder.image.setImageResource(R.drawable.default_image_rectangle_small);
			}
			// Both branches reset the background; otherwise a recycled view would keep the
			// highlight from another position.
			if (position == mSelectedIndex) {
				convertView.setBackgroundResource(R.color.color_87c6d5);
			} else {
				convertView.setBackgroundResource(R.drawable.c_list_selector);
			}
		}
		return convertView;
	}

	@Override
	public int getPinnedHeaderState(int position) {
		if (position < 0) {
			return 0;
		}
		// Same rule as CarDetailListAdapter but keyed on type 1. It returns 2 when the next row is
		// a header and the position is not 0, otherwise 1, and 0 for negative positions.
		if (position + 1 < mList.size()) {
			int type = mList.get(position + 1).getType();
			if (type == 1 && position != 0) {
				return 2;
			}
		}
		return 1;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		CarBrandModel item = mList.get(position);
		int belongTo = item.getBelongTo();
		// belongTo must be the index, in this list, of the header row the item falls under.
		CarBrandModel sItem = mList.get(belongTo);
		String title = sItem.getName();
		((TextView) header.findViewById(R.id.car_header_text)).setText(title);
	}

	protected static class ViewHolder {
		ImageView image;
		TextView brandText;
		TextView priceText;
	}
}
