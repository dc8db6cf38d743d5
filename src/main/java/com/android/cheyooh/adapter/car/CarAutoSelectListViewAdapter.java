/*
 * Lists car brand models as rows with an image, a name and a price range, reusing rows through a
 * holder kept in the view tag.
 */
package com.android.cheyooh.adapter.car;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.cheyooh.Models.car.CarBrandModel;
import com.android.cheyooh.adapter.SimpleBaseAdapter;
import com.android.cheyooh.util.DisplayImageOptionsFactory;
import com.android.cheyooh.vb.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CarAutoSelectListViewAdapter extends SimpleBaseAdapter<CarBrandModel> {

	public CarAutoSelectListViewAdapter(Context context, List<CarBrandModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = getInflater().inflate(R.layout.item_car_auto_select, null);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.car_list_icon);
			viewHolder.brandText = (TextView)convertView.findViewById(R.id.car_list_name);
			viewHolder.priceText = (TextView)convertView.findViewById(R.id.car_list_price);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		CarBrandModel item = mList.get(position);
		viewHolder.brandText.setText(item.getName());
		// The price range is inserted into the wan format resource rather than shown raw.
		viewHolder.priceText.setText(mContext.getResources().getString(R.string.wan,item.getPrice_range()));
		
		// A null picture URL sets the small default image directly, so a recycled row does not
		// keep the previous brand's picture. A non-null URL is loaded with display options built
		// around the same default drawable.
		if(item.getPic() != null){
			ImageLoader.getInstance().displayImage(item.getPic(), viewHolder.image, 
					DisplayImageOptionsFactory.newInstacne().
					createDisplayImageOptions(R.drawable.default_image_rectangle_small));
		}else{
			viewHolder.image.setImageResource(R.drawable.default_image_rectangle_small);
		}
		return convertView;
	}
	
	protected static class ViewHolder{
		ImageView image;
		TextView brandText;
		TextView priceText;
	}
}
