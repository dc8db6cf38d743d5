package com.android.cheyooh.activity.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.cheyooh.vb.R;

import java.util.List;

/**
 * 城市列表中一组城市（或字母）的网格，每格显示名称
 */
public class CityGridAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<CityModel> mList;

	public CityGridAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	public void setList(List<CityModel> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_city_choice_list_grid_item, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.city_name);
		name.setText(mList.get(position).getName());
		return convertView;
	}
}
