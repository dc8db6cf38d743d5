package com.android.cheyooh.adapter.illegal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.cheyooh.Models.illegal.IllegalType;
import com.android.cheyooh.adapter.SimpleBaseAdapter;
import com.android.cheyooh.vb.R;

import java.util.List;

/**
 * 违章高发地点的违章类型列表: 类型名称和次数
 */
public class IllegalTypeAdapter extends SimpleBaseAdapter<IllegalType> {

	public IllegalTypeAdapter(Context context, List<IllegalType> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.item_illegal_type, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.illegal_type_name);
			holder.count = (TextView) convertView.findViewById(R.id.illegal_type_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		IllegalType type = mList.get(position);
		holder.name.setText(type.getName());
		holder.count.setText(mContext.getString(R.string.illegal_count, type.getCount()));
		return convertView;
	}

	private static class ViewHolder {
		TextView name;
		TextView count;
	}
}
