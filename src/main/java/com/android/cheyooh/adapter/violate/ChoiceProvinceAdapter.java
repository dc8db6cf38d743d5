package com.android.cheyooh.adapter.violate;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.cheyooh.Models.violate.AreaData;
import com.android.cheyooh.adapter.SimpleBaseAdapter;
import com.android.cheyooh.util.UITools;
import com.android.cheyooh.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 车牌归属地选择: 每行一个地区标题, 下面是该地区各省简称的宫格; 点击宫格项回调 (行, 项)
 */
public class ChoiceProvinceAdapter extends SimpleBaseAdapter<AreaData> {

	private OnGridListItemClickListener mListener;

	public ChoiceProvinceAdapter(Context context, List<AreaData> list, OnGridListItemClickListener listener) {
		super(context, list);
		mListener = listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(mContext);
			row.setOrientation(LinearLayout.VERTICAL);
			int padding = UITools.dip2px(mContext, 10);
			row.setPadding(padding, padding, padding, padding);
			row.addView(new TextView(mContext));
			NoScrollGridView grid = new NoScrollGridView(mContext);
			grid.setNumColumns(5);
			row.addView(grid);
		}
		AreaData area = mList.get(position);
		((TextView) row.getChildAt(0)).setText(area.getArea());
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < area.getList().size(); i++) {
			names.add(((String[]) area.getList().get(i))[0]);
		}
		NoScrollGridView grid = (NoScrollGridView) row.getChildAt(1);
		grid.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, names) {
			@Override
			public View getView(int pos, View convertView, ViewGroup parent) {
				TextView tv = (TextView) super.getView(pos, convertView, parent);
				tv.setGravity(Gravity.CENTER);
				return tv;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int item, long id) {
				if (mListener != null) {
					mListener.onGridListItemClick(position, item);
				}
			}
		});
		return row;
	}

	public interface OnGridListItemClickListener {
		/**
		 * @param position 地区所在的行
		 * @param row 该地区中被点击的项
		 */
		void onGridListItemClick(int position, int row);
	}
}
