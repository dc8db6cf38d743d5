package com.android.cheyooh.adapter.user;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.cheyooh.Models.mall.ProductModel;
import com.android.cheyooh.Models.mall.StoreModel;
import com.android.cheyooh.Models.user.CollectEnum;
import com.android.cheyooh.Models.user.CollectionNewsModel;
import com.android.cheyooh.adapter.SimpleBaseAdapter;
import com.android.cheyooh.interfaces.IUserCollectModel;
import com.android.cheyooh.util.DisplayImageOptionsFactory;
import com.android.cheyooh.vb.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 我的收藏列表(商品、商家或资讯, 由 type 决定); 编辑状态下每行显示勾选框, 用于批量删除
 */
public class UserCollectListAdapter extends SimpleBaseAdapter<IUserCollectModel> {

	private String mType;
	private boolean mEditState = false;
	/** 勾选的收藏 id */
	private Set<String> mCheckedIds = new HashSet<String>();

	public UserCollectListAdapter(Context context, List<IUserCollectModel> list, String type) {
		super(context, list);
		mType = type;
	}

	/** 替换数据; 与调用者共用这个列表, 之后追加的数据调用者也能看到 */
	public void setData(List<IUserCollectModel> list) {
		mCheckedIds.clear();
		setList(list);
	}

	public void addData(List<IUserCollectModel> list) {
		addList(list);
	}

	public boolean getEditState() {
		return mEditState;
	}

	public void changeEditState(boolean editState) {
		mEditState = editState;
		if (!editState) {
			mCheckedIds.clear();
		}
		notifyDataSetChanged();
	}

	public void setSelectAll(boolean all) {
		mCheckedIds.clear();
		if (all && mList != null) {
			for (IUserCollectModel model : mList) {
				mCheckedIds.add(model.getId());
			}
		}
	}

	public int getCheckedCount() {
		return mCheckedIds.size();
	}

	/** 勾选的 id, 以逗号分隔 */
	public String getCheckedIds() {
		return TextUtils.join(",", mCheckedIds);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			int layout = R.layout.user_collect_list_item_news;
			if (CollectEnum.COLLECTION_PRODUCT.getValue().equals(mType)) {
				layout = R.layout.user_collect_list_item_pro;
			} else if (CollectEnum.COLLECTION_STORE.getValue().equals(mType)) {
				layout = R.layout.user_collect_list_item_store;
			}
			convertView = getInflater().inflate(layout, null);
			holder = new ViewHolder();
			holder.check = (CheckBox) convertView.findViewById(R.id.user_collect_list_item_check);
			holder.image = (ImageView) convertView.findViewById(R.id.user_collect_list_item_image);
			holder.name = (TextView) convertView.findViewById(R.id.user_collect_list_item_name);
			holder.desc = (TextView) convertView.findViewById(R.id.user_collect_list_item_desc);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final IUserCollectModel model = mList.get(position);
		String image = null;
		if (model instanceof ProductModel) {
			ProductModel product = (ProductModel) model;
			image = product.getFrontImg();
			holder.name.setText(product.getName());
			holder.desc.setText(product.getNowPrice());
		} else if (model instanceof StoreModel) {
			StoreModel store = (StoreModel) model;
			image = store.getFrontImg();
			holder.name.setText(store.getName());
			holder.desc.setText(store.getAddr());
		} else if (model instanceof CollectionNewsModel) {
			CollectionNewsModel news = (CollectionNewsModel) model;
			holder.name.setText(news.getTitle());
			holder.desc.setText(news.getReplies());
		}
		if (holder.image != null) {
			ImageLoader.getInstance().displayImage(image, holder.image,
					DisplayImageOptionsFactory.newInstacne().createDisplayImageOptions(R.drawable.info_list_default_pic));
		}

		holder.check.setVisibility(mEditState ? View.VISIBLE : View.GONE);
		holder.check.setOnCheckedChangeListener(null);
		holder.check.setChecked(mCheckedIds.contains(model.getId()));
		holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mCheckedIds.add(model.getId());
				} else {
					mCheckedIds.remove(model.getId());
				}
			}
		});
		return convertView;
	}

	private static class ViewHolder {
		CheckBox check;
		ImageView image;
		TextView name;
		TextView desc;
	}
}
