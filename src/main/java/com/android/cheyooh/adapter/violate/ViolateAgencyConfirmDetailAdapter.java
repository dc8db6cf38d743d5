package com.android.cheyooh.adapter.violate;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.cheyooh.Models.TrafficViolation;
import com.android.cheyooh.adapter.SimpleBaseAdapter;
import com.android.cheyooh.vb.R;

import java.util.List;

/**
 * 违章代办确认页中选中的违章: 时间、地点、原因、罚款、扣分和代办费。
 * 子类可换用含勾选框(iv_select)和状态提示(agency_status_tip)的布局。
 */
public class ViolateAgencyConfirmDetailAdapter extends SimpleBaseAdapter<TrafficViolation> {

	private int mLayoutId;

	public ViolateAgencyConfirmDetailAdapter(Context context, List<TrafficViolation> list) {
		this(context, list, R.layout.item_violate_agency_detail);
	}

	protected ViolateAgencyConfirmDetailAdapter(Context context, List<TrafficViolation> list, int layoutId) {
		super(context, list);
		mLayoutId = layoutId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = getInflater().inflate(mLayoutId, null);
			holder = new ViewHolder();
			holder.imgCheck = (ImageView) convertView.findViewById(R.id.iv_select);
			holder.time = (TextView) convertView.findViewById(R.id.traffic_time_tv);
			holder.address = (TextView) convertView.findViewById(R.id.traffic_violation_address_tv);
			holder.reason = (TextView) convertView.findViewById(R.id.tv_reason);
			holder.money = (TextView) convertView.findViewById(R.id.traffic_violation_money_tv);
			holder.points = (TextView) convertView.findViewById(R.id.traffic_violation_points_tv);
			holder.fee = (TextView) convertView.findViewById(R.id.agency_fee);
			holder.tip = (TextView) convertView.findViewById(R.id.agency_status_tip);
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

	public static class ViewHolder {
		public ImageView imgCheck;
		TextView time;
		TextView address;
		TextView reason;
		TextView money;
		TextView points;
		TextView fee;
		public TextView tip;
	}
}
