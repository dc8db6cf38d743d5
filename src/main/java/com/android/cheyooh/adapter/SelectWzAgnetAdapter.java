package com.android.cheyooh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.cheyooh.Models.TrafficViolation;
import com.android.cheyooh.vb.R;

import java.util.List;

/**
 * 违章代办列表：每条违章一行，勾选要代办的违章；已下单(status 1)的只显示提示，不能勾选
 */
public class SelectWzAgnetAdapter extends SimpleBaseAdapter<TrafficViolation> {

	public SelectWzAgnetAdapter(Context context, List<TrafficViolation> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.item_wz_agency_select, null);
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
		if (violation.getStatus() == 1) {
			holder.imgCheck.setVisibility(View.INVISIBLE);
			holder.tip.setVisibility(View.VISIBLE);
			holder.tip.setText("已下单");
		} else {
			holder.imgCheck.setVisibility(View.VISIBLE);
			holder.tip.setVisibility(View.GONE);
			isImgChecked(violation, holder.imgCheck, violation.isCheck);
		}
		return convertView;
	}

	/**
	 * 设置一条违章是否选中代办，并更新它的勾选图标
	 */
	public void isImgChecked(TrafficViolation violation, ImageView imgCheck, boolean isCheck) {
		violation.isCheck = isCheck;
		imgCheck.setImageResource(isCheck ? R.drawable.radio_btn_checked : R.drawable.radio_btn_unchecked);
	}

	public static class ViewHolder {
		public ImageView imgCheck;
		TextView time;
		TextView address;
		TextView reason;
		TextView money;
		TextView points;
		TextView fee;
		TextView tip;
	}
}
