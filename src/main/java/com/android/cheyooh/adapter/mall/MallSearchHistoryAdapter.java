package com.android.cheyooh.adapter.mall;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.cheyooh.adapter.SimpleBaseAdapter;
import com.android.cheyooh.vb.R;

import java.util.List;

/**
 * 商城搜索历史列表
 */
public class MallSearchHistoryAdapter extends SimpleBaseAdapter<String> {

	public MallSearchHistoryAdapter(Context context, List<String> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.mall_search_history_item, null);
		}
		((TextView) convertView.findViewById(R.id.mall_search_history_item_textview)).setText(mList.get(position));
		return convertView;
	}
}
