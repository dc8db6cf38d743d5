/*
 * Binds rows of user-collected entries, each showing a title and an icon, with inflated rows
 * reused through a ViewHolder stored in the tag.
 */
package com.android.cheyooh.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.cheyooh.Models.UserCollectModel;
import com.android.cheyooh.util.DisplayImageOptionsFactory;
import com.android.cheyooh.vb.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class UserCollectListAdapter
extends SimpleBaseAdapter<UserCollectModel> {

	public UserCollectListAdapter(Context context, List<UserCollectModel> list) {
		super(context,list);
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = getInflater().inflate(R.layout.user_collect_item, null);

			holder.iconIv = (ImageView) convertView
					.findViewById(R.id.information_item_icon_iv);

			holder.titleTv = (TextView) convertView
					.findViewById(R.id.information_item_title_tv);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		UserCollectModel model = mList.get(position);

		// A non-empty icon URL is loaded with the rectangle placeholder; a null or empty URL sets
		// a local default picture instead, which also replaces any image left from a recycled row.
		if (!TextUtils.isEmpty(model.getIconUrl())) {
			ImageLoader
					.getInstance()
					.displayImage(
							model.getIconUrl(),
							holder.iconIv,
							DisplayImageOptionsFactory
									.newInstacne()
									.createDisplayImageOptions(
											R.drawable.default_image_rectangle));
		} else {
			holder.iconIv.setImageResource(R.drawable.info_list_default_pic);
		}

		holder.titleTv.setText(model.getTitle());

		return convertView;
	}

	/**
	 * Used by getView though declared after it; holds the icon and title views found once per
	 * inflated row.
	 */
	private static class ViewHolder {
		ImageView iconIv;
		TextView titleTv;
	}
}
