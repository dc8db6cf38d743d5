package com.android.cheyooh.adapter.violate;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.cheyooh.Models.violate.AgencyOrderModel;
import com.android.cheyooh.vb.R;

import java.util.List;

/**
 * 违章代办订单: 车牌、违章原因、提交时间、代办费和订单状态
 */
public class AgencyOrderAdapter extends BaseAgencyOrderAdapter {

	public AgencyOrderAdapter(Context context, List<AgencyOrderModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.item_agency_wait_pay, null);
			holder = new ViewHolder();
			holder.lpn = (TextView) convertView.findViewById(R.id.agency_order_item_lpn);
			holder.reason = (TextView) convertView.findViewById(R.id.agency_order_item_reason);
			holder.date = (TextView) convertView.findViewById(R.id.agency_order_item_date);
			holder.fee = (TextView) convertView.findViewById(R.id.agency_order_item_fee);
			holder.state = (TextView) convertView.findViewById(R.id.agency_order_item_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AgencyOrderModel order = mList.get(position);
		holder.lpn.setText(order.getLpn());
		holder.reason.setText(order.getReason());
		holder.date.setText(order.getSubmitTime());
		holder.fee.setText(order.getFee() + "元");
		holder.state.setText(order.getOrderState().getStateName());
		return convertView;
	}

	private static class ViewHolder {
		TextView lpn;
		TextView reason;
		TextView date;
		TextView fee;
		TextView state;
	}
}
