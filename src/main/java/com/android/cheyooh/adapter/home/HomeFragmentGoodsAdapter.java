/*
 * Shows advertisement models as goods rows with a picture, title, price and secondary text. The
 * list is given later through setList. getView then reads the model at each position and fills the
 * four views kept in a ViewHolder.
 */
package com.android.cheyooh.adapter.home;

import android.content.Context;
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

public class HomeFragmentGoodsAdapter extends SimpleBaseAdapter<AdvertisementModel> {
	/**
	 * 有参的构造函数
	 * @param context
	 */
	public HomeFragmentGoodsAdapter(Context context){
		super(context);
		if(mList == null){
			
		}
	}

	/**
	 * Only delegates to the base class, so setting a list has no extra effect here.
	 */
	@Override
	public void setList(List<AdvertisementModel> list){
		super.setList(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = getInflater().inflate(R.layout.home_fragment_goods_list_item, null);
			viewHolder.goodsImg = (ImageView)convertView.findViewById(R.id.goods_item_img);
			viewHolder.goodsName = (TextView)convertView.findViewById(R.id.goods_item_name);
			viewHolder.goodsPrice = (TextView)convertView.findViewById(R.id.goods_item_price);
			viewHolder.goodsTxt = (TextView)convertView.findViewById(R.id.goods_item_txt);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Unlike the two list adapters above, this reads mList with no null or size check, so the
		// list must be set before the view asks for rows.
		AdvertisementModel model = mList.get(position);
		ImageLoader.getInstance().displayImage(model.getPicUrl(),viewHolder.goodsImg, DisplayImageOptionsFactory.newInstacne().createDisplayImageOptions(R.drawable.info_list_default_pic));
		viewHolder.goodsName.setText(model.getTitle());
		// The price text is set exactly as getMoney returns it, with no formatting or unit added.
		viewHolder.goodsPrice.setText(model.getMoney());
		viewHolder.goodsTxt.setText(model.getSubTitle());
		return convertView;
	}
	
	private static class ViewHolder{
		ImageView goodsImg;
		TextView goodsName,goodsTxt,goodsPrice;
	}

	
	
}
