/*
 * Lists saved news items as single-text rows. It reuses each row's TextView through the view tag
 * and shows the stored title after HTML parsing, so markup appears as styled text rather than raw
 * tags.
 */
package com.android.cheyooh.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.cheyooh.Models.NewsFavoriteModel;
import com.android.cheyooh.vb.R;

import java.util.List;

/**
 * 资讯收藏列表适配器
 */
public class NewsFavoriteListAdapter extends SimpleBaseAdapter<NewsFavoriteModel> {

	public NewsFavoriteListAdapter(Context context, List<NewsFavoriteModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.maintenance_knowledge_item_layout, null);
			textView = (TextView) convertView.findViewById(R.id.maintenance_knowledge_item_layout_name);
			// The tag holds the TextView itself rather than a holder object, because the row has
			// only one field to bind.
			convertView.setTag(textView);
		} else {
			textView = (TextView) convertView.getTag();
		}

		String str = getList().get(position).getTitle();
		// A null title leaves a recycled row showing the previous item's text.
		if (str != null){
			//将收藏的html解析成文字
			Spanned text = Html.fromHtml(str);
			textView.setText(text);			
		}

		return convertView;
	}
}
