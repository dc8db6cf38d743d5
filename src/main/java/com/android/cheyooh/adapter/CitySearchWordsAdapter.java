package com.android.cheyooh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.android.cheyooh.Models.CityListProto.City;
import com.android.cheyooh.vb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市搜索的联想词: 按城市名或拼音(整体或其中一个词)的前缀匹配, 同名城市只出现一次
 */
public class CitySearchWordsAdapter extends SimpleBaseAdapter<City> implements Filterable {

	private final List<City> mOriginalValues;
	private CitySearchWordsFilter mFilter;

	public CitySearchWordsAdapter(Context context, List<City> list) {
		super(context, new ArrayList<City>(list));
		mOriginalValues = new ArrayList<City>(list);
	}

	/** 当前显示的(过滤后的)城市 */
	public ArrayList<City> getObjects() {
		return (ArrayList<City>) mList;
	}

	@Override
	public Object getItem(int position) {
		// 自动完成框把 getItem 的结果作为输入文字
		return mList.get(position).getName();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.city_search_list_item, null);
		}
		((TextView) convertView.findViewById(R.id.city_seach_name)).setText(mList.get(position).getName());
		return convertView;
	}

	@Override
	public Filter getFilter() {
		if (mFilter == null) {
			mFilter = new CitySearchWordsFilter();
		}
		return mFilter;
	}

	private static boolean matches(String text, String prefix) {
		if (text == null) {
			return false;
		}
		for (String word : (text.toLowerCase() + " " + text.toLowerCase().replace(" ", "")).split(" ")) {
			if (word.startsWith(prefix)) {
				return true;
			}
		}
		return false;
	}

	private class CitySearchWordsFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			ArrayList<City> values = new ArrayList<City>();
			if (prefix == null || prefix.length() == 0) {
				values.addAll(mOriginalValues);
			} else {
				String prefixString = prefix.toString().toLowerCase();
				ArrayList<String> names = new ArrayList<String>();
				for (City city : mOriginalValues) {
					if (city.getType() != 0 && !names.contains(city.getName())
							&& (matches(city.getName(), prefixString) || matches(city.getPinyin(), prefixString))) {
						names.add(city.getName());
						values.add(city);
					}
				}
			}
			FilterResults results = new FilterResults();
			results.values = values;
			results.count = values.size();
			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			mList = (ArrayList<City>) results.values;
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	}
}
