package com.android.cheyooh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.android.cheyooh.vb.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 输入历史的联想列表: 显示以输入内容开头的历史记录, 最后一项总是"清除历史充值号码"
 */
public class AutoCompleteEditTextAdapter extends ArrayAdapter<String> {

	public static final String CLEAR_ITEM = "清除历史充值号码";

	private final List<String> mHistory;
	private Filter mFilter;

	public AutoCompleteEditTextAdapter(Context context, int resource, String[] history) {
		super(context, resource, new ArrayList<String>());
		mHistory = new ArrayList<String>(Arrays.asList(history));
		addAll(mHistory);
		add(CLEAR_ITEM);
	}

	@Override
	public void clear() {
		mHistory.clear();
		super.clear();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (CLEAR_ITEM.equals(getItem(position))) {
			return LayoutInflater.from(getContext()).inflate(R.layout.item_oilcard_history_clear, parent, false);
		}
		return super.getView(position, convertView, parent);
	}

	@Override
	public int getItemViewType(int position) {
		return CLEAR_ITEM.equals(getItem(position)) ? 1 : 0;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public Filter getFilter() {
		if (mFilter == null) {
			mFilter = new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence prefix) {
					List<String> values = new ArrayList<String>();
					for (String item : mHistory) {
						if (prefix == null || item.startsWith(prefix.toString())) {
							values.add(item);
						}
					}
					if (!mHistory.isEmpty()) {
						values.add(CLEAR_ITEM);
					}
					FilterResults results = new FilterResults();
					results.values = values;
					results.count = values.size();
					return results;
				}

				@SuppressWarnings("unchecked")
				@Override
				protected void publishResults(CharSequence constraint, FilterResults results) {
					setNotifyOnChange(false);
					AutoCompleteEditTextAdapter.super.clear();
					addAll((List<String>) results.values);
					notifyDataSetChanged();
				}
			};
		}
		return mFilter;
	}
}
