/*
 * Lists the user's saved cars, one row per QuotesMyCarModel. Each row shows the series picture,
 * the series name with its city, the car type and a line saying whether a new price is available.
 * Rows are recycled through a ViewHolder, and every bound field is set on each call, so no value
 * carries over from a reused row.
 */
package com.android.cheyooh.adapter.car;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.cheyooh.Models.car.QuotesMyCarModel;
import com.android.cheyooh.adapter.SimpleBaseAdapter;
import com.android.cheyooh.util.DisplayImageOptionsFactory;
import com.android.cheyooh.vb.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class QuotesMyCarListAdapter extends SimpleBaseAdapter<QuotesMyCarModel> {
	

	public QuotesMyCarListAdapter(Context context, List<QuotesMyCarModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		QuotesMyCarModel quotesMyCarModel = mList.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = getInflater().inflate(R.layout.item_my_car, null);

			viewHolder.pic = (ImageView) convertView.findViewById(R.id.car_list_icon);
			viewHolder.carName = (TextView) convertView.findViewById(R.id.car_list_name);
			viewHolder.carType = (TextView) convertView.findViewById(R.id.car_list_type);
			viewHolder.hasNewPrice = (TextView) convertView.findViewById(R.id.car_list_has_new_price);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A null picture URL sets the default drawable directly instead of going through the image
		// loader, which also replaces any image left on a recycled row.
		if (quotesMyCarModel.getCsPic() != null) {
			ImageLoader.getInstance().displayImage(quotesMyCarModel.getCsPic(), viewHolder.pic, DisplayImageOptionsFactory.newInstacne()
					.createDisplayImageOptions(R.drawable.default_image_rectangle_small));
		} else {
			viewHolder.pic.setImageResource(R.drawable.default_image_rectangle_small);
		}
		
		// The city is appended in parentheses, e.g. series "S" and city "C" give "S(C)".
		viewHolder.carName.setText(quotesMyCarModel.getCsName() + "(" + quotesMyCarModel.getCityName() + ")");
		viewHolder.carType.setText(quotesMyCarModel.getType());
		// Text and color change together in both branches, so a recycled row never keeps the
		// previous row's color.
		if (quotesMyCarModel.isHasNewPrice()) {
			viewHolder.hasNewPrice.setText(R.string.my_car_has_new_price);
			viewHolder.hasNewPrice.setTextColor(mContext.getResources().getColor(R.color.car_price));
		} else {
			viewHolder.hasNewPrice.setText(R.string.my_car_has_no_price);
			viewHolder.hasNewPrice.setTextColor(mContext.getResources().getColor(R.color.text_grey));
		}
		return convertView;
	}

    private static class ViewHolder {
        private ImageView pic;
        private TextView carName;
        private TextView carType;
        private TextView hasNewPrice;
    }
}
