/*
 * Binds advertisement models to list rows with an icon loaded by ImageLoader and a line of text,
 * reusing recycled rows through a holder kept in a keyed tag.
 */
package com.android.cheyooh.adapter.ads;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.cheyooh.Models.ad.AdvertisementModel;
import com.android.cheyooh.adapter.SimpleBaseAdapter;
import com.android.cheyooh.vb.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdListAdapter extends SimpleBaseAdapter<AdvertisementModel> {

	public AdListAdapter(Context context) {
		super(context);
	}

	public AdListAdapter(Context context, List<AdvertisementModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The position is used directly, so it must lie within the list.
		AdvertisementModel model = mList.get(position);
		VHolder vHolder;
		if (convertView == null) {
			vHolder = new VHolder();
			convertView = getInflater().inflate(R.layout.item_adlist, null);
			vHolder.icon = (ImageView) convertView.findViewById(R.id.item_image);
			vHolder.text = (TextView) convertView.findViewById(R.id.item_text);
			// The layout id doubles as the tag key, and the recycled branch reads the holder back
			// with that same key.
			convertView.setTag(R.layout.item_adlist, vHolder);
		} else {
			vHolder = (VHolder) convertView.getTag(R.layout.item_adlist);
		}
		// Icon and text are set only when present, so with an empty URL or title a recycled row
		// keeps what it showed before.
		if (!TextUtils.isEmpty(model.getPicUrl())) {
			ImageLoader.getInstance().displayImage(model.getPicUrl(), vHolder.icon);
		}
		if (!TextUtils.isEmpty(model.getTitle())) {
			vHolder.text.setText(model.getTitle());
		}
		return convertView;
	}

	class VHolder {
		ImageView icon;// 图标
		TextView text;// 文字说明
	}
}
