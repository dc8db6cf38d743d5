package com.android.cheyooh.adapter.user;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.cheyooh.Models.user.ThreadModel;
import com.android.cheyooh.adapter.SimpleBaseAdapter;
import com.android.cheyooh.vb.R;

import java.util.List;

/**
 * 我的帖子列表: 帖子内容、时间和所评论的原文(没有原文时显示标题)
 */
public class ThreadsAdapter extends SimpleBaseAdapter<ThreadModel> {

	public ThreadsAdapter(Context context, List<ThreadModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.thread_item_layout, null);
			holder = new ViewHolder();
			holder.content = (TextView) convertView.findViewById(R.id.thread_item_content);
			holder.time = (TextView) convertView.findViewById(R.id.thread_item_time);
			holder.source = (TextView) convertView.findViewById(R.id.thread_item_source);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ThreadModel model = mList.get(position);
		holder.content.setText(model.getConent());
		holder.time.setText(model.getTime());
		holder.source.setText(TextUtils.isEmpty(model.getSourceContent()) ? model.getTitle() : model.getSourceContent());
		return convertView;
	}

	private static class ViewHolder {
		TextView content;
		TextView time;
		TextView source;
	}
}
