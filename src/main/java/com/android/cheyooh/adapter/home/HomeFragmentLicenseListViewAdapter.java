package com.android.cheyooh.adapter.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.cheyooh.Models.license.DriverLicenseModel;
import com.android.cheyooh.activity.license.DriverLicenseQueryActivity;
import com.android.cheyooh.adapter.SimpleBaseAdapter;
import com.android.cheyooh.vb.R;

/**
 * 首页驾驶证列表适配器: 显示(部分隐藏的)驾驶证号和已查到的扣分
 */
public class HomeFragmentLicenseListViewAdapter extends SimpleBaseAdapter<DriverLicenseModel> {

	public HomeFragmentLicenseListViewAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = getInflater().inflate(R.layout.home_fragment_license_list_item, null);
			vh.licenseNo = (TextView) convertView.findViewById(R.id.home_fragment_license_list_item_licenseNo);
			vh.surplus = (TextView) convertView.findViewById(R.id.home_fragment_license_list_item_surplus);
			vh.remain = (TextView) convertView.findViewById(R.id.home_fragment_license_list_item_remain);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		DriverLicenseModel license = mList.get(position);
		vh.licenseNo.setText(DriverLicenseQueryActivity.buildShowLicenseNo(license.getLicenseNo()));
		// 还没查过分数时不显示分数这一栏
		String fraction = license.getWzReduce();
		vh.surplus.setVisibility(TextUtils.isEmpty(fraction) ? View.GONE : View.VISIBLE);
		vh.remain.setText(TextUtils.isEmpty(fraction) ? "" : fraction + "分");
		return convertView;
	}

	private static class ViewHolder {
		TextView licenseNo;
		TextView surplus;
		TextView remain;
	}
}
