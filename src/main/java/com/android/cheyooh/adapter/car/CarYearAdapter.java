package com.android.cheyooh.adapter.car;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.cheyooh.adapter.SimpleBaseAdapter;
import com.android.cheyooh.util.UITools;
import com.android.cheyooh.vb.R;

import java.util.List;

/**
 * 车型年款列表适配器, 选中的年款高亮
 */
public class CarYearAdapter extends SimpleBaseAdapter<String> {

	private int mSelectIndex = 0;

	public CarYearAdapter(Context context, List<String> list) {
		super(context, list);
	}

	public void setSelectIndex(int index) {
		mSelectIndex = index;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(mContext);
			tv.setGravity(Gravity.CENTER);
			int padding = UITools.dip2px(mContext, 12);
			tv.setPadding(padding, padding / 2, padding, padding / 2);
		}
		tv.setText(mList.get(position));
		boolean selected = position == mSelectIndex;
		tv.setSelected(selected);
		tv.setTextColor(mContext.getResources().getColor(selected ? R.color.text_color_orange : R.color.text_color_gray));
		return tv;
	}
}
