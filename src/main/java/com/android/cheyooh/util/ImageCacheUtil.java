package com.android.cheyooh.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 按资源id缓存解码后的图片，占用内存上限为可用内存的1/8
 */
public class ImageCacheUtil {

	private static ImageCacheUtil sInstance;
	private LruCache<Integer, Bitmap> mCache;

	private ImageCacheUtil() {
		int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		mCache = new LruCache<Integer, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(Integer key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}

	public static synchronized ImageCacheUtil getLruCacheImageUtil(Context context) {
		if (sInstance == null) {
			sInstance = new ImageCacheUtil();
		}
		return sInstance;
	}

	public Bitmap getBitmapFromCache(int resId) {
		return mCache.get(resId);
	}

	public void addBitmapToMemoryCache(int resId, Bitmap bitmap) {
		if (bitmap != null && mCache.get(resId) == null) {
			mCache.put(resId, bitmap);
		}
	}
}
