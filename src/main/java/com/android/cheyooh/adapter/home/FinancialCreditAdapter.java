/*
 * Binds advertisement models to list rows, each with a title and an icon loaded from a URL.
 * getView reuses inflated rows through a ViewHolder. It then fills in the title, an optional
 * custom text colour and the picture, which Universal Image Loader shows with
 * info_list_default_pic as its default drawable.
 */
package com.android.cheyooh.adapter.home;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.cheyooh.Models.ad.AdvertisementModel;
import com.android.cheyooh.adapter.SimpleBaseAdapter;
import com.android.cheyooh.util.DisplayImageOptionsFactory;
import com.android.cheyooh.vb.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 首页下部(金融信用)listview 的适配器
 * 
 */

public class FinancialCreditAdapter extends SimpleBaseAdapter<AdvertisementModel> {
	
	public FinancialCreditAdapter(Context context) {
		super(context);
	}
	
	
	public FinancialCreditAdapter(Context context,List<AdvertisementModel> list)
	{
		super(context,list);
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder vh;
		
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = getInflater().inflate(R.layout.financial_credit_item_layout, null);
			vh.name = (TextView) convertView.findViewById(R.id.financial_credit_item_name);
			vh.icon = (ImageView) convertView.findViewById(R.id.financial_credit_item_icon);
			convertView.setTag(vh);
		}else {
			vh = (ViewHolder) convertView.getTag();
		}
		
		// With a null or empty list nothing is bound, and the row is returned as it was inflated
		// or recycled.
		if (mList != null && mList.size() > 0) {
			AdvertisementModel model = mList.get(position);
			// A missing title becomes an empty string, so a recycled row does not keep the title
			// of the item it showed before.
			String cTitle = TextUtils.isEmpty(model.getTitle())? "" : model.getTitle();
			vh.name.setText(cTitle);
			// The colour is applied only when one is given. Color.parseColor throws
			// IllegalArgumentException for a string it cannot parse.
			if (!TextUtils.isEmpty(model.getColorTitle())) {
                vh.name.setTextColor(Color.parseColor(model.getColorTitle()));
            }
			ImageLoader.getInstance().displayImage(model.getPicUrl(), vh.icon, DisplayImageOptionsFactory.newInstacne().createDisplayImageOptions(R.drawable.info_list_default_pic));
		}
		return convertView;
	}
	
	
	private static class ViewHolder {
		TextView name;
		ImageView icon;
	}

}
