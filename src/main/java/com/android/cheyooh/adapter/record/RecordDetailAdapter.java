package com.android.cheyooh.adapter.record;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.cheyooh.Models.ChargeItem;
import com.android.cheyooh.adapter.SimpleBaseAdapter;
import com.android.cheyooh.vb.R;

/**
 * 记账明细: itemType 0 是日期标题(日期和当天合计), 1 是一条记录(类型、备注和金额)
 */
public class RecordDetailAdapter extends SimpleBaseAdapter<ChargeItem> {

	private String[] mTypes;

	public RecordDetailAdapter(Context context) {
		super(context);
		mTypes = context.getResources().getStringArray(R.array.consumption_type);
	}

	@Override
	public int getItemViewType(int position) {
		return mList.get(position).getItemType();
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChargeItem item = mList.get(position);
		if (item.getItemType() == 0) {
			if (convertView == null) {
				convertView = getInflater().inflate(R.layout.item_record_detail_header_layout, null);
			}
			((TextView) convertView.findViewById(R.id.charge_header_date)).setText(item.getDate());
			((TextView) convertView.findViewById(R.id.charge_header_amount)).setText("" + (int) item.getAmount());
		} else {
			if (convertView == null) {
				convertView = getInflater().inflate(R.layout.item_record_detail_layout, null);
			}
			((TextView) convertView.findViewById(R.id.charge_item_type)).setText(mTypes[item.getType().getValue()]);
			((TextView) convertView.findViewById(R.id.charge_item_desc)).setText(item.getRemark());
			((TextView) convertView.findViewById(R.id.charge_item_price)).setText("" + (int) item.getAmount());
		}
		return convertView;
	}
}
