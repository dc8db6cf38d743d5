package com.android.cheyooh.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.android.cheyooh.Models.car.PicModel;
import com.android.cheyooh.view.car.BigImageBrowseViewLogic;
import com.android.cheyooh.view.scaleimageview.DragToBoundaryListener;

import java.util.List;

/**
 * 图集的大图分页: 每页一个可缩放的大图, 显示时才加载
 */
public class GalleryPagerAdapter extends PagerAdapter {

	private Context mContext;
	private List<PicModel> mPics;
	private View.OnClickListener mClickListener;
	private DragToBoundaryListener mDragListener;

	public GalleryPagerAdapter(Context context, List<PicModel> pics, View.OnClickListener clickListener,
			DragToBoundaryListener dragListener) {
		mContext = context;
		mPics = pics;
		mClickListener = clickListener;
		mDragListener = dragListener;
	}

	@Override
	public int getCount() {
		return mPics.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		BigImageBrowseViewLogic logic = new BigImageBrowseViewLogic(mContext, mPics.get(position).getUrl());
		logic.setGestureImageViewClickListener(mClickListener);
		logic.setDragToBoundaryListener(mDragListener);
		logic.loadAndShowImage();
		container.addView(logic.getView());
		return logic.getView();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
