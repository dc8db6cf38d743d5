package com.android.cheyooh.adapter.user;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.cheyooh.Models.user.ReplyModel;
import com.android.cheyooh.adapter.SimpleBaseAdapter;
import com.android.cheyooh.vb.R;

import java.util.List;

/**
 * 我的回复列表: 回复内容(有被回复者时前面加 "回复 xx:")、时间和原帖摘要
 */
public class ReplyAdapter extends SimpleBaseAdapter<ReplyModel> {

	public ReplyAdapter(Context context, List<ReplyModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.reply_item_layout, null);
			holder = new ViewHolder();
			holder.content = (TextView) convertView.findViewById(R.id.reply_item_content);
			holder.time = (TextView) convertView.findViewById(R.id.reply_item_time);
			holder.source = (TextView) convertView.findViewById(R.id.reply_item_source);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ReplyModel model = mList.get(position);
		String content = model.getThread();
		if (!TextUtils.isEmpty(model.getAuthorAlias())) {
			content = "回复 " + model.getAuthorAlias() + ": " + content;
		}
		holder.content.setText(content);
		holder.time.setText(model.getTime());
		holder.source.setText(TextUtils.isEmpty(model.getConent()) ? model.getTitle() : model.getConent());
		return convertView;
	}

	private static class ViewHolder {
		TextView content;
		TextView time;
		TextView source;
	}
}
