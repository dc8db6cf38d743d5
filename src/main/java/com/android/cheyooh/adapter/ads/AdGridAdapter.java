/*
 * Binds advertisement models to grid cells, each showing an image loaded through ImageLoader and a
 * title. getView picks a landscape cell layout when the list holds exactly two ads and a regular
 * layout otherwise. It caches the image and text views in a holder stored under a keyed tag, and
 * it binds a freshly built model for any position at or past the end of the list.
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

public class AdGridAdapter extends SimpleBaseAdapter<AdvertisementModel> {
	public boolean showNullPosition = false;

	public AdGridAdapter(Context context) {
		super(context);
	}

	public AdGridAdapter(Context context, List<AdvertisementModel> list) {
		super(context, list);
	}

	public AdGridAdapter(Context context, List<AdvertisementModel> list, boolean showNullPosition) {
		super(context, list);
		this.showNullPosition = showNullPosition;
	}

	public AdGridAdapter(Context context, boolean showNullPosition) {
		super(context);
		this.showNullPosition = showNullPosition;
	}
	
	@Override
	public int getCount() {
		return super.getCount();
	}

	@Override
	public Object getItem(int position) {
		// Positions outside the list are answered with null here rather than being passed to the
		// base lookup.
		if (position >= mList.size() || position < 0) {
			return null;
		}
		return super.getItem(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VHolder vHolder;
		AdvertisementModel model;
		// A position at or past the list size gets a newly constructed model instead of indexing
		// out of range.
		if(position < mList.size()){
			model = mList.get(position);
		}else{
			model = new AdvertisementModel();
		}

		if (convertView == null) {
			vHolder = new VHolder();
			// The layout is chosen only when a cell is first inflated, and a recycled view keeps
			// the layout it was created with. For example, cells inflated while the list held two
			// ads stay landscape after the list grows.
			if(mList.size() == 2){
				convertView = getInflater().inflate(
						R.layout.item_adgrid_land, null);
			}else{
				convertView = getInflater().inflate(
						R.layout.item_adgrid, null);
			}
			vHolder.image = (ImageView) convertView
					.findViewById(R.id.item_image);
			vHolder.name = (TextView) convertView
					.findViewById(R.id.item_name);
			// The holder is stored under the item_adgrid layout id whichever layout was inflated,
			// and the recycled branch reads it back with that same key.
			convertView.setTag(R.layout.item_adgrid, vHolder);
		} else {
			vHolder = (VHolder) convertView.getTag(R.layout.item_adgrid);
		}
		if (!TextUtils.isEmpty(model.getPicUrl())) {
			ImageLoader.getInstance().displayImage(model.getPicUrl(), vHolder.image);
		}
		if (!TextUtils.isEmpty(model.getTitle())) {
			vHolder.name.setText(model.getTitle());
			vHolder.name.setText(model.getTitle());
		} else {
			// Clearing the title keeps a recycled cell from showing the previous ad's text.
			vHolder.name.setText("");
		}
		return convertView;
	}

	class VHolder {
		ImageView image;
		TextView name;
	}
}
