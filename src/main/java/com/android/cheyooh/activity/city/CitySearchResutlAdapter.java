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
 * 城市搜索结果：城市名和所属省份
 */
public class CitySearchResutlAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<CityModel> mList;

	public CitySearchResutlAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * 调用方每次改动同一个列表后再设置，所以这里总是刷新
	 */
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
			convertView = mInflater.inflate(R.layout.item_city_choice_search_result_item, parent, false);
		}
		CityModel city = mList.get(position);
		((TextView) convertView.findViewById(R.id.city_seach_name)).setText(city.getName());
		((TextView) convertView.findViewById(R.id.city_province)).setText(city.getProvince());
		return convertView;
	}
}
