package com.android.cheyooh.adapter.loading;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 引导页适配器: 每页一张图片, 点击时告诉监听者是否是最后一页
 */
public class AppGuideAdapter extends PagerAdapter {

	private Context mContext;
	private List<Integer> mPicIds;
	private GuideClickListener mListener;

	public AppGuideAdapter(Context context, List<Integer> picIds) {
		mContext = context;
		mPicIds = picIds;
	}

	public void setGuideClickListener(GuideClickListener listener) {
		mListener = listener;
	}

	@Override
	public int getCount() {
		return mPicIds.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ImageView imageView = new ImageView(mContext);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setImageResource(mPicIds.get(position));
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onClick(position == getCount() - 1);
				}
			}
		});
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	public interface GuideClickListener {
		void onClick(boolean isLaskPage);
	}
}
