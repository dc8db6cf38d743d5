package com.android.cheyooh.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 品牌图标等网络图片的加载入口（单例），图片加载前和加载失败时显示默认图
 */
public class CarBrandManager {

	private static CarBrandManager sInstance;

	private CarBrandManager() {
	}

	public static synchronized CarBrandManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new CarBrandManager();
		}
		return sInstance;
	}

	public void loadImage(String url, ImageView imageView, int defaultResId) {
		ImageLoader.getInstance().displayImage(url, imageView,
				DisplayImageOptionsFactory.newInstacne().createDisplayImageOptions(defaultResId));
	}
}
