package com.android.cheyooh.push;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.cheyooh.adapter.SimpleBaseAdapter;
import com.android.cheyooh.vb.R;

import java.util.List;

/**
 * 消息中心列表：标题项（违章消息、其他消息、日期）只显示标题，消息项显示标题和内容
 */
public class MsgCenterAdapter extends SimpleBaseAdapter<PushModel> {

	public MsgCenterAdapter(Context context, List<PushModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = getInflater().inflate(R.layout.item_msglist_center, null);
			holder.title = (TextView) convertView.findViewById(R.id.msg_center_item_title_tv);
			holder.content = (TextView) convertView.findViewById(R.id.msg_center_item_content_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PushModel model = mList.get(position);
		if (model.getType() == 2) {
			holder.title.setText("违章消息");
		} else if (model.getType() == 3) {
			holder.title.setText("其他消息");
		} else {
			holder.title.setText(model.getTitle());
		}
		if (model.getType() == 0) {
			holder.content.setVisibility(View.VISIBLE);
			holder.content.setText(model.getMessage());
		} else {
			holder.content.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public boolean isEnabled(int position) {
		// 分组标题不可点击
		return mList.get(position).getType() == 0;
	}

	private static class ViewHolder {
		TextView title;
		TextView content;
	}
}
