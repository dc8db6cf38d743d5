package com.android.cheyooh.adapter.mall;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.cheyooh.Models.mall.MallCategoryModel;
import com.android.cheyooh.Models.mall.MallSubCategory;
import com.android.cheyooh.util.DisplayImageOptionsFactory;
import com.android.cheyooh.vb.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 商城全部分类: 每个一级分类一页, 页内是其子分类的宫格(图标和名称)
 */
public class MallAllCateGradAdapter extends PagerAdapter {

	private static final int COLUMNS = 3;

	private Context mContext;
	private List<MallCategoryModel> mCategories;
	private OnMallCategoryGridItemClickListener mListener;

	public MallAllCateGradAdapter(Context context, List<MallCategoryModel> categories) {
		mContext = context;
		mCategories = categories;
	}

	public void setItemClickListener(OnMallCategoryGridItemClickListener listener) {
		mListener = listener;
	}

	@Override
	public int getCount() {
		return mCategories.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final List<MallSubCategory> subs = mCategories.get(position).getSubCategoryList();
		GridView grid = new GridView(mContext);
		grid.setNumColumns(COLUMNS);
		grid.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return subs == null ? 0 : subs.size();
			}

			@Override
			public Object getItem(int pos) {
				return subs.get(pos);
			}

			@Override
			public long getItemId(int pos) {
				return pos;
			}

			@Override
			public View getView(int pos, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(mContext).inflate(R.layout.item_allcategory_gridview, null);
				}
				MallSubCategory sub = subs.get(pos);
				ImageLoader.getInstance().displayImage(sub.getPicUrl(), (ImageView) convertView.findViewById(R.id.item_mall_image),
						DisplayImageOptionsFactory.newInstacne().createDisplayImageOptions(R.drawable.info_list_default_pic));
				((TextView) convertView.findViewById(R.id.item_mall_category)).setText(sub.getTitle());
				return convertView;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				if (mListener != null) {
					mListener.onCategoryItemClick(subs.get(pos));
				}
			}
		});
		container.addView(grid);
		return grid;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	public interface OnMallCategoryGridItemClickListener {
		void onCategoryItemClick(MallSubCategory subCategory);
	}
}
