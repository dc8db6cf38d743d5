package com.android.cheyooh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.cheyooh.Models.TrafficViolation;
import com.android.cheyooh.adapter.violate.ViolateAgencyConfirmDetailAdapter;
import com.android.cheyooh.vb.R;

import java.util.List;

/**
 * 违章代办列表：每条违章一行，勾选要代办的违章；已下单(status 1)的只显示提示，不能勾选
 */
public class SelectWzAgnetAdapter extends ViolateAgencyConfirmDetailAdapter {

	public SelectWzAgnetAdapter(Context context, List<TrafficViolation> list) {
		super(context, list, R.layout.item_wz_agency_select);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);
		ViewHolder holder = (ViewHolder) convertView.getTag();
		TrafficViolation violation = mList.get(position);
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
}
