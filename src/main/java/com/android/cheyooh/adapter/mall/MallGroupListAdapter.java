package com.android.cheyooh.adapter.mall;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.cheyooh.Models.mall.ProductModel;
import com.android.cheyooh.adapter.SimpleBaseAdapter;
import com.android.cheyooh.util.DisplayImageOptionsFactory;
import com.android.cheyooh.vb.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城分类下的团购商品列表: 图片、名称、描述、现价、原价(划线)、销量和距离
 */
public class MallGroupListAdapter extends SimpleBaseAdapter<ProductModel> {

	public MallGroupListAdapter(Context context) {
		super(context);
	}

	public void setModels(List<ProductModel> models) {
		setList(new ArrayList<ProductModel>(models));
	}

	public void addModels(List<ProductModel> models) {
		addList(models);
	}

	public void clearModels() {
		setList(null);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.item_mall_shop_list, null);
			TextView oldPrice = (TextView) convertView.findViewById(R.id.mall_shop_item_old_price);
			oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		}
		ProductModel product = mList.get(position);
		ImageLoader.getInstance().displayImage(product.getFrontImg(), (ImageView) convertView.findViewById(R.id.mall_shop_item_image),
				DisplayImageOptionsFactory.newInstacne().createDisplayImageOptions(R.drawable.info_list_default_pic));
		((TextView) convertView.findViewById(R.id.mall_shop_item_title)).setText(product.getName());
		((TextView) convertView.findViewById(R.id.mall_shop_item_subtitle)).setText(product.getDesc());
		((TextView) convertView.findViewById(R.id.mall_shop_item_now_price)).setText(product.getNowPrice());
		((TextView) convertView.findViewById(R.id.mall_shop_item_old_price)).setText(product.getOldPrice());
		((TextView) convertView.findViewById(R.id.mall_shop_item_sold)).setText(product.getSolds());
		((TextView) convertView.findViewById(R.id.mall_shop_item_distance)).setText(product.getDistance());
		return convertView;
	}
}
