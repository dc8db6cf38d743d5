package com.android.cheyooh.activity.city;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.cheyooh.adapter.SimpleBaseAdapter;
import com.android.cheyooh.vb.R;

/**
 * 城市搜索结果：城市名和所属省份
 */
public class CitySearchResutlAdapter extends SimpleBaseAdapter<CityModel> {

	public CitySearchResutlAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.item_city_choice_search_result_item, parent, false);
		}
		CityModel city = mList.get(position);
		((TextView) convertView.findViewById(R.id.city_seach_name)).setText(city.getName());
		((TextView) convertView.findViewById(R.id.city_province)).setText(city.getProvince());
		return convertView;
	}
}
