/*
 * Renders price offers, one row per CarPriceZoneModel, with the current price, a struck-through
 * original price, the reduction and three action buttons. Each button opens the ask-price screen
 * through QuotesAskPriceActivity, passing the row's car, series, dealer and price data plus the
 * city name held by the adapter. The three buttons differ only in the event they log and the last
 * argument they pass. setCityName should be called before any button is tapped: the listeners read
 * the field at click time, so a later call also changes rows already shown.
 */
package com.android.cheyooh.adapter.car;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.cheyooh.Models.car.CarPriceZoneModel;
import com.android.cheyooh.activity.car.QuotesAskPriceActivity;
import com.android.cheyooh.adapter.SimpleBaseAdapter;
import com.android.cheyooh.util.DisplayImageOptionsFactory;
import com.android.cheyooh.vb.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CarPriceZoneListAdapter extends SimpleBaseAdapter<CarPriceZoneModel> {

	/**
	 * Stays null until setCityName is called, and is passed as-is to the ask-price screen.
	 */
	private String cityName; 
	
	public CarPriceZoneListAdapter(Context context, List<CarPriceZoneModel> list) {
		super(context, list);
	}
	
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	
	public String getCityName() {
		return cityName;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		final CarPriceZoneModel carPriceZoneModel = mList.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = getInflater().inflate(R.layout.item_price_zone, null);

            viewHolder.typeName = (TextView) convertView.findViewById(R.id.tv_typeName);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.car_list_icon);
			viewHolder.originalPrice = (TextView) convertView.findViewById(R.id.tv_original_price);
			viewHolder.newPriceView = (TextView) convertView.findViewById(R.id.tv_new_price);
			viewHolder.range = (TextView) convertView.findViewById(R.id.tv_range);
			viewHolder.reducePriceView = (TextView) convertView.findViewById(R.id.tv_reduce);
			viewHolder.dealerName = (TextView) convertView.findViewById(R.id.tv_dealer_name);
			viewHolder.askPrice = (TextView) convertView.findViewById(R.id.action_ask);
			viewHolder.drive = (TextView) convertView.findViewById(R.id.action_drive);
			viewHolder.buy = (TextView) convertView.findViewById(R.id.action_buy);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A null picture sets the default drawable directly, which also clears any image a
		// recycled row still shows.
		if (carPriceZoneModel.getPic() != null) {
			ImageLoader.getInstance().displayImage(carPriceZoneModel.getPic(), viewHolder.icon, DisplayImageOptionsFactory
					.newInstacne().createDisplayImageOptions(R.drawable.default_image_rectangle_small));
		} else {
			viewHolder.icon.setImageResource(R.drawable.default_image_rectangle_small);
		}
		
		// The new, original and reduced prices all go through the same R.string.wan format, with
		// the model's value as its argument.
		viewHolder.newPriceView.setText(mContext.getResources().getString(R.string.wan, carPriceZoneModel.getNewPrice()));
		viewHolder.originalPrice.setText(mContext.getResources().getString(R.string.wan, carPriceZoneModel.getOriginalPrice()));
		// Set on every bind so the original price is struck through whether the row was freshly
		// inflated or recycled.
		viewHolder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		viewHolder.range.setText(mContext.getResources().getString(R.string.sale, carPriceZoneModel.getRange()));
		viewHolder.reducePriceView.setText(mContext.getResources().getString(R.string.wan, carPriceZoneModel.getReduce()));
		viewHolder.typeName.setText(carPriceZoneModel.getTypeName());
		viewHolder.dealerName.setText(carPriceZoneModel.getDealerName());

		// Listeners are rebuilt on each bind so the captured final model matches the row's current
		// position after recycling. Only the last argument differs between the three: "3" here,
		// "1" for drive and "2" for buy.
		viewHolder.askPrice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MobclickAgent.onEvent(mContext, "z5_3_5");
				QuotesAskPriceActivity.gotoAskPriceActivityWithDistributor(mContext, carPriceZoneModel.getCarId(),
						cityName,carPriceZoneModel.getCsName(),carPriceZoneModel.getTypeName(),
						carPriceZoneModel.getCsPic(),carPriceZoneModel.getId(),
						carPriceZoneModel.getNewPrice(), 2, "3", "3");
			}
		});
		viewHolder.drive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MobclickAgent.onEvent (mContext, "z5_3_6");
				QuotesAskPriceActivity.gotoAskPriceActivityWithDistributor(mContext, carPriceZoneModel.getCarId(),
						cityName,carPriceZoneModel.getCsName(),carPriceZoneModel.getTypeName(),
						carPriceZoneModel.getCsPic(),carPriceZoneModel.getId(),
						carPriceZoneModel.getNewPrice(), 2, "3", "1");
			}
		});
		viewHolder.buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MobclickAgent.onEvent (mContext, "z5_3_7");
				QuotesAskPriceActivity.gotoAskPriceActivityWithDistributor(mContext, carPriceZoneModel.getCarId(),
						cityName,carPriceZoneModel.getCsName(),carPriceZoneModel.getTypeName(),
						carPriceZoneModel.getCsPic(),carPriceZoneModel.getId(),
						carPriceZoneModel.getNewPrice(), 2, "3", "2");
			}
		});
		return convertView;
	}

	private static class ViewHolder {
		ImageView icon;
		TextView newPriceView;
		TextView originalPrice;
		TextView range;
		TextView reducePriceView;
        TextView typeName;
		TextView dealerName;
		TextView askPrice;
		TextView drive;
		TextView buy;
	}
}
