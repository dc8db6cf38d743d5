package com.android.cheyooh.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 生成 ImageLoader 显示图片的选项：加载中、地址为空和加载失败时显示同一张默认图
 */
public class DisplayImageOptionsFactory {

	private static DisplayImageOptionsFactory sInstance;

	private DisplayImageOptionsFactory() {
	}

	public static synchronized DisplayImageOptionsFactory newInstacne() {
		if (sInstance == null) {
			sInstance = new DisplayImageOptionsFactory();
		}
		return sInstance;
	}

	/**
	 * @param defaultResId 默认图片资源id
	 */
	public DisplayImageOptions createDisplayImageOptions(int defaultResId) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultResId)
				.showImageForEmptyUri(defaultResId)
				.showImageOnFail(defaultResId)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}
}
