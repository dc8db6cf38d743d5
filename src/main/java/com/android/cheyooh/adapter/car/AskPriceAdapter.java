/*
 * Feeds a pinned-header list of car distributors in which rows of type 1 are section titles and
 * all other rows are distributor entries. getViewTypeCount and getItemViewType split the two kinds
 * so that recycling keeps their layouts apart. getView fills section rows with the model name and
 * the current city, and fills distributor rows with prices, sale range, address, a selection mark
 * and an optional dealer-type prefix. isEnabled makes section rows unclickable, and the pinned
 * header always shows one fixed string.
 */
package com.android.cheyooh.adapter.car;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.cheyooh.Models.car.DistributorsModel;
import com.android.cheyooh.adapter.SimpleBaseAdapter;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.PinnedHeaderListView;

import java.util.List;

public class AskPriceAdapter extends SimpleBaseAdapter<DistributorsModel> 
	implements PinnedHeaderListView.PinnedHeaderAdapter {

	/**
	 * The city is shown beside each section title, and an empty or null value hides the city view
	 * instead.
	 */
	private String mCity;
	
	/**
	 * When true, distributor rows show a short dealer-type prefix taken from getDeclearType.
	 */
	private boolean showDisType;
	
	/**
	 * This is the number of header views above the list, used to offset positions in
	 * getPinnedHeaderState, and it must be set through setHeaderCount to match the list view.
	 */
	private int mHeaderCount;
	
	public AskPriceAdapter(Context context, List<DistributorsModel> list) {
		super(context, list);
	}
	
	public AskPriceAdapter(Context context, List<DistributorsModel> list, String city) {
		super(context, list);
		this.mCity = city;
	}
	
	public void setHeaderCount(int headerCount) {
		mHeaderCount = headerCount;
	}
	
	public void setShowDisType(boolean show){
		showDisType = show;
	}
	
	/**
	 * The city is stored before the list is replaced, so both are in place when rows are next
	 * drawn.
	 */
	public void setListAndCity(List<DistributorsModel> list, String city) {
		this.mCity = city;
		setList(list);
	}
	
	public boolean isShowDisType(){
		return showDisType;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 1 maps to view type 0 and everything else maps to 1, matching the two layouts that
		// getView inflates.
		DistributorsModel m = mList.get(position);
		int type = m.getType();
		// type 1 is a section (parent) row
		if(type == 1){
			return 0;
		}else{
			return 1;
		}
	}

	@Override
	public int getPinnedHeaderState(int position) {
		// 0: gone, 1: visible, 2: pushed up
		if (position < mHeaderCount) {
			return 0;
		}

		// Otherwise the next data row is found by subtracting the header count. For example, with
		// mHeaderCount 1 and position 4, the model at index 4 is checked. If that row is a section
		// title the current header is pushed up, except at position 0.
		if ((position + 1) < mList.size()) {
			int type = mList.get(position + 1 - mHeaderCount).getType();
			if(type == 1){
				if(position != 0){
					return 2;	
				}
			}
		}
		return 1;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		TextView textView = (TextView) header.findViewById(R.id.car_header_text);
		// The header text is the same resource string for every position, and position and alpha
		// are not read.
		textView.setText(mContext.getString(R.string.choose_car_distributor));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DistributorsModel m = mList.get(position);
		int type = m.getType();
		if (type == 1) {
			ParentViewHolder viewHolder = null;
			// A recycled view is reused only if it carries a section holder under tag_parent;
			// otherwise a section layout is inflated. This keeps a distributor row from being
			// bound as a section.
			if (null == convertView || null == convertView.getTag(R.id.tag_parent)) {
				viewHolder = new ParentViewHolder();
				convertView = getInflater().inflate(R.layout.car_list_section, null);
				viewHolder.name = (TextView) convertView.findViewById(R.id.car_header_text);
				viewHolder.city = (TextView) convertView.findViewById(R.id.car_header_city_text);
				convertView.setTag(R.id.tag_parent, viewHolder);
			} else {
				viewHolder = (ParentViewHolder) convertView.getTag(R.id.tag_parent);
			}
			viewHolder.name.setText(mList.get(position).getName());
			if(!TextUtils.isEmpty(mCity)){
				viewHolder.city.setText(mCity);
			}else{
				viewHolder.city.setVisibility(View.GONE);
			}
		} else {
			ViewHolder viewHolder = null;
			if (null == convertView || null == convertView.getTag(R.id.tag_child)) {
				viewHolder = new ViewHolder();
				convertView = getInflater().inflate(R.layout.item_distributor, null);
				viewHolder.name = (TextView) convertView.findViewById(R.id.distributor_name);
				viewHolder.address = (TextView) convertView.findViewById(R.id.distributor_address);
				viewHolder.selected = (ImageView) convertView.findViewById(R.id.iv_select);
				viewHolder.newPrice = (TextView) convertView.findViewById(R.id.new_price);
				viewHolder.originalPrice = (TextView) convertView.findViewById(R.id.original_price);
				viewHolder.range = (TextView) convertView.findViewById(R.id.range);
				viewHolder.disType = (TextView)convertView.findViewById(R.id.distriburor_type);
				convertView.setTag(R.id.tag_child, viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag(R.id.tag_child);
			}
			DistributorsModel item = mList.get(position);
			viewHolder.name.setText(item.getName());
			// setFlags replaces the paint's flags with strike-through alone, so the original price
			// renders crossed out on every bind.
			viewHolder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			viewHolder.originalPrice.setText(
					mContext.getResources().getString(R.string.wan,item.getOriginalPrice()));
			// A current price containing the character 价 is shown as is, and any other value goes
			// through the same wan format string used for the original price.
			if(item.getNowPrice().contains("价")){
				viewHolder.newPrice.setText(item.getNowPrice());
			}else{
				viewHolder.newPrice.setText(
						mContext.getResources().getString(R.string.wan,item.getNowPrice()));
			}
			
			viewHolder.range.setText(mContext.getResources().getString(R.string.sale,item.getRange()));
			viewHolder.address.setText(item.getAddress());
			// The selection mark follows the model's isChoose flag, so changing the selection
			// means updating the model and redrawing.
			if(item.isChoose()){
				viewHolder.selected.setBackgroundResource(R.drawable.distributor_selected);
			}else{
				viewHolder.selected.setBackgroundResource(R.drawable.distributor_select_normal);
			}
			if(showDisType){
				viewHolder.disType.setVisibility(View.VISIBLE);
				String type2 = item.getDeclearType();
				// Only the exact value 4S店 gets the 4S prefix, and every other value falls through
				// to the 综合 prefix.
				if(type2.equals("4S店")){
					viewHolder.disType.setText("4S-");
				}else{
					viewHolder.disType.setText("综合-");
				}
			}else{
				viewHolder.disType.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	
	private static class ViewHolder{
		private TextView name;
		private TextView address;
		private TextView originalPrice;
		private TextView newPrice;
		private TextView range;
		private ImageView selected;
		private TextView disType;
	}
	
	private static class ParentViewHolder{
		private TextView name;
		private TextView city;
	}
	
	@Override
	public boolean isEnabled(int position) {
		DistributorsModel m = mList.get(position);
		int type = m.getType();
		// Section rows are disabled so they cannot be clicked or selected.
		return (type == 1) ? false : true;
	}
}
