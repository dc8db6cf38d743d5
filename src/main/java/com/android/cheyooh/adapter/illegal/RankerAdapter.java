package com.android.cheyooh.adapter.illegal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.cheyooh.Models.illegal.IllegalPointModel;
import com.android.cheyooh.adapter.SimpleBaseAdapter;
import com.android.cheyooh.vb.R;

import java.util.List;

/**
 * 违章高发地点排行: 名次、地点和违章次数
 */
public class RankerAdapter extends SimpleBaseAdapter<IllegalPointModel> {

	public RankerAdapter(Context context, List<IllegalPointModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.item_illegal_ranker, null);
			holder = new ViewHolder();
			holder.index = (TextView) convertView.findViewById(R.id.ranker_index);
			holder.address = (TextView) convertView.findViewById(R.id.ranker_address);
			holder.count = (TextView) convertView.findViewById(R.id.ranker_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		IllegalPointModel model = mList.get(position);
		holder.index.setText(String.valueOf(position + 1));
		holder.address.setText(model.getAddress());
		holder.count.setText(mContext.getString(R.string.illegal_count, model.getIllegalCount()));
		return convertView;
	}

	private static class ViewHolder {
		TextView index;
		TextView address;
		TextView count;
	}
}
