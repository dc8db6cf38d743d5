package com.android.cheyooh.adapter.mall;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.cheyooh.Models.mall.StoreModel;
import com.android.cheyooh.adapter.SimpleBaseAdapter;
import com.android.cheyooh.util.DisplayImageOptionsFactory;
import com.android.cheyooh.vb.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城分类下的商家列表: 图片、名称和地址
 */
public class MallShopListAdapter extends SimpleBaseAdapter<StoreModel> {

	public MallShopListAdapter(Context context) {
		super(context);
	}

	public void setModels(List<StoreModel> models) {
		setList(new ArrayList<StoreModel>(models));
	}

	public void addModels(List<StoreModel> models) {
		addList(models);
	}

	public void clearModels() {
		setList(null);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.item_mall_shop_list, null);
		}
		StoreModel store = mList.get(position);
		ImageLoader.getInstance().displayImage(store.getFrontImg(), (ImageView) convertView.findViewById(R.id.mall_shop_item_image),
				DisplayImageOptionsFactory.newInstacne().createDisplayImageOptions(R.drawable.info_list_default_pic));
		((TextView) convertView.findViewById(R.id.mall_shop_item_title)).setText(store.getName());
		((TextView) convertView.findViewById(R.id.mall_shop_item_subtitle)).setText(store.getAddr());
		return convertView;
	}
}
