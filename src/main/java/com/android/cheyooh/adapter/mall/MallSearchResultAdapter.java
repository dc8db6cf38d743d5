package com.android.cheyooh.adapter.mall;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.cheyooh.Models.mall.ProductModel;
import com.android.cheyooh.Models.mall.StoreModel;
import com.android.cheyooh.adapter.SimpleBaseAdapter;
import com.android.cheyooh.util.DisplayImageOptionsFactory;
import com.android.cheyooh.vb.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 商城搜索结果: 每行一个商家(图片、名称、地址)和它的商品; 商品多于两个时先只显示两个,
 * 点"更多"展开。点击商家或商品回调 OnSearchResultClick
 */
public class MallSearchResultAdapter extends SimpleBaseAdapter<StoreModel> {

	private static final int FOLD_COUNT = 2;

	private OnSearchResultClick mClick;
	/** 已展开全部商品的商家 id */
	private Set<String> mExpanded = new HashSet<String>();

	public MallSearchResultAdapter(Context context, List<StoreModel> list) {
		super(context, list);
	}

	public void setOnSearchResultClick(OnSearchResultClick click) {
		mClick = click;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.mall_search_result_item, null);
		}
		final StoreModel store = mList.get(position);
		ImageLoader.getInstance().displayImage(store.getFrontImg(),
				(ImageView) convertView.findViewById(R.id.mall_search_result_item_shop_imageView),
				DisplayImageOptionsFactory.newInstacne().createDisplayImageOptions(R.drawable.info_list_default_pic));
		((TextView) convertView.findViewById(R.id.mall_search_result_item_shop_name)).setText(store.getName());
		((TextView) convertView.findViewById(R.id.mall_search_result_item_shop_area)).setText(store.getAddr());
		convertView.findViewById(R.id.mall_search_result_item_storeView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mClick != null) {
					mClick.onStoreClick(store);
				}
			}
		});

		// 商品放在一个 LinearLayout 中
		ViewGroup goodsView = (ViewGroup) convertView.findViewById(R.id.mall_search_result_item_goods_listview);
		goodsView.removeAllViews();
		List<ProductModel> goods = store.getGroups();
		int size = goods == null ? 0 : goods.size();
		boolean expanded = mExpanded.contains(store.getId());
		int shown = expanded ? size : Math.min(size, FOLD_COUNT);
		for (int i = 0; i < shown; i++) {
			goodsView.addView(createGoodsView(store, goods.get(i), goodsView));
		}
		View moreBtn = convertView.findViewById(R.id.mall_search_result_item_showMoreBtn);
		moreBtn.setVisibility(shown < size ? View.VISIBLE : View.GONE);
		moreBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mExpanded.add(store.getId());
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	private View createGoodsView(final StoreModel store, final ProductModel product, ViewGroup parent) {
		View view = getInflater().inflate(R.layout.mall_search_result_item_goods, parent, false);
		((TextView) view.findViewById(R.id.mall_search_result_item_goods_name)).setText(product.getName());
		((TextView) view.findViewById(R.id.mall_search_result_item_goods_price)).setText(product.getNowPrice());
		TextView oldPrice = (TextView) view.findViewById(R.id.mall_search_result_item_goods_oldprice);
		oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		oldPrice.setText(product.getOldPrice());
		((TextView) view.findViewById(R.id.mall_search_result_item_goods_solds)).setText(product.getSolds());
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mClick != null) {
					mClick.onProductClick(store, product);
				}
			}
		});
		return view;
	}

	public interface OnSearchResultClick {
		void onStoreClick(StoreModel store);

		void onProductClick(StoreModel store, ProductModel product);
	}
}
