package com.android.cheyooh.adapter.car;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.cheyooh.Models.UserCarInfo;
import com.android.cheyooh.adapter.SimpleBaseAdapter;
import com.android.cheyooh.vb.R;

/**
 * 车辆切换列表: 每行一个车牌号
 */
public class QueryCarSelectionAdapter extends SimpleBaseAdapter<UserCarInfo> {

	public QueryCarSelectionAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.query_car_selection_item_layout, null);
		}
		((TextView) convertView.findViewById(R.id.query_car_selection_item_lpn)).setText(mList.get(position).getLpn());
		return convertView;
	}
}
