package com.android.cheyooh.activity.city;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.cheyooh.adapter.SimpleBaseAdapter;
import com.android.cheyooh.vb.R;

/**
 * 城市列表中一组城市（或字母）的网格，每格显示名称
 */
public class CityGridAdapter extends SimpleBaseAdapter<CityModel> {

	public CityGridAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.item_city_choice_list_grid_item, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.city_name);
		name.setText(mList.get(position).getName());
		return convertView;
	}
}
