/*
 * Shows one picture per PicModel row, reusing each row's ImageView through a holder and loading
 * the picture's URL through the shared ImageLoader.
 */
package com.android.cheyooh.adapter.car;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.cheyooh.Models.car.PicModel;
import com.android.cheyooh.adapter.SimpleBaseAdapter;
import com.android.cheyooh.util.DisplayImageOptionsFactory;
import com.android.cheyooh.vb.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CarImagesAdapter extends SimpleBaseAdapter<PicModel> {

	public CarImagesAdapter(Context context, List<PicModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		
		PicModel unseen = mList.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = getInflater().inflate(R.layout.car_image_item, null);
			viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv_car);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Loading runs on every bind, so a recycled ImageView is re-pointed at the current
		// picture's URL, with options built around the small rectangular default drawable.
		ImageLoader.getInstance().displayImage(unseen.getUrl(), viewHolder.iv, DisplayImageOptionsFactory
				.newInstacne().createDisplayImageOptions(R.drawable.default_image_rectangle_small));
		
		return convertView;
	}
	
	private static class ViewHolder {
		ImageView iv;
	}
}
