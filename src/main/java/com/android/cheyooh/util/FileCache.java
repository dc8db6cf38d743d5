package com.android.cheyooh.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * 已下载图片的本地缓存文件（ImageLoader 的磁盘缓存）
 */
public class FileCache {

	public FileCache(Context context) {
	}

	/**
	 * @return 图片地址对应的缓存文件，没有缓存过时为null
	 */
	public File getFile(String url) {
		return ImageLoader.getInstance().getDiskCache().get(url);
	}
}
