package com.android.cheyooh.adapter.violate;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.cheyooh.Models.TrafficViolation;
import com.android.cheyooh.adapter.SimpleBaseAdapter;
import com.android.cheyooh.vb.R;

import java.util.List;

/**
 * 违章代办确认页中选中的违章: 时间、地点、原因、罚款、扣分和代办费
 */
public class ViolateAgencyConfirmDetailAdapter extends SimpleBaseAdapter<TrafficViolation> {

	public ViolateAgencyConfirmDetailAdapter(Context context, List<TrafficViolation> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.item_violate_agency_detail, null);
			holder = new ViewHolder();
			holder.time = (TextView) convertView.findViewById(R.id.traffic_time_tv);
			holder.address = (TextView) convertView.findViewById(R.id.traffic_violation_address_tv);
			holder.reason = (TextView) convertView.findViewById(R.id.tv_reason);
			holder.money = (TextView) convertView.findViewById(R.id.traffic_violation_money_tv);
			holder.points = (TextView) convertView.findViewById(R.id.traffic_violation_points_tv);
			holder.fee = (TextView) convertView.findViewById(R.id.agency_fee);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TrafficViolation violation = mList.get(position);
		holder.time.setText(violation.getTime());
		holder.address.setText(violation.getLocation());
		holder.reason.setText(violation.getReason());
		holder.money.setText(violation.getPenalty() + "元");
		holder.points.setText(violation.getPoints() + "分");
		holder.fee.setText(violation.getFee() + "元");
		return convertView;
	}

	private static class ViewHolder {
		TextView time;
		TextView address;
		TextView reason;
		TextView money;
		TextView points;
		TextView fee;
	}
}
