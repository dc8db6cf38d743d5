/*
 * Lists the user's entered cars, one row per car, with its plate number and its fine, points and
 * count of violations. setList measures every plate once to find the widest, and getView sizes
 * each plate view to that width so the plate column lines up. Empty fine, points and count strings
 * show as zero with their unit.
 */
package com.android.cheyooh.adapter.home;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.cheyooh.Models.UserCarInfo;
import com.android.cheyooh.adapter.SimpleBaseAdapter;
import com.android.cheyooh.util.UITools;
import com.android.cheyooh.vb.R;

import java.util.List;

/**
 * 首页录入车辆列表数据显示适配器
 * 
 *
 */
public class HomeFragmentViolateListViewAdapter extends SimpleBaseAdapter<UserCarInfo> {
	
	/**
	 * Pixel width of the widest plate text measured at 21sp. It stays 0 until a non-null list is
	 * set.
	 */
	private float maxWidth;

	public HomeFragmentViolateListViewAdapter(Context context) {
		super(context);
	}
	
	@Override
	public void setList(List<UserCarInfo> list) {
        super.setList(list);
		if (list != null) {
			// A throwaway Paint sized like the plate text is used only to measure strings, not to
			// draw them.
			Paint paint = new Paint();
			paint.setTextSize(UITools.sp2px(mContext, 21.0F));
			
			float w = 0;
			for (UserCarInfo c : list) {
				float tmp = paint.measureText(c.getLpn());
				if (tmp > w) {
					w = tmp;
				}
			}
			maxWidth = w;
		}
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = getInflater().inflate(R.layout.home_fragment_violate_list_item, null);
			vh.lpn = (TextView) convertView.findViewById(R.id.car_man_item_lpn);
			vh.penalty = (TextView) convertView.findViewById(R.id.car_man_item_penalty);
			vh.score = (TextView) convertView.findViewById(R.id.car_man_item_score);
			vh.wz = (TextView) convertView.findViewById(R.id.car_man_item_wz);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		
		UserCarInfo car = mList.get(position);
		ViewGroup.LayoutParams lp = vh.lpn.getLayoutParams();
		// Each plate view gets the widest plate's width plus 25dp. The 7dp padding on each side
		// below fits inside that extra space, so the shorter plates match the widest one.
		lp.width = (int)maxWidth + UITools.dip2px(mContext, 25.0F);
		vh.lpn.setLayoutParams(lp);
		vh.lpn.setPadding(UITools.dip2px(mContext, 7.0F), 0, UITools.dip2px(mContext, 7.0F), 0);
		
		String lpn = car.getLpn();
		// A dot goes after the first two characters of the plate, so "ABCDE" is shown as "AB•CDE".
		// Plates of two characters or fewer are shown unchanged.
		if (lpn.length() > 2) {
			lpn = lpn.substring(0, 2) + "•" + lpn.substring(2);
		}
		vh.lpn.setText(lpn);
		// Each count falls back to "0" with its unit when the string is empty; a fine of "200" is
		// shown as "200元".
		vh.penalty.setText(car.getFine().equals("") ? "0元" : (car.getFine() + "元"));
		vh.score.setText(car.getPoints().equals("") ? "0分" :  (car.getPoints() + "分"));
		vh.wz.setText(car.getIllegalCount().equals("") ? "0条" : (car.getIllegalCount() + "条"));
		
		return convertView;
	}
	
	private static class ViewHolder {
		TextView lpn;
		TextView penalty;
		TextView score;
		TextView wz;
	}
}
