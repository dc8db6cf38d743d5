package com.android.cheyooh.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 应用在存储卡上的目录
 */
public class Config {

	private static final String ROOT_NAME = "cheyooh2A";

	public static String ROOT_DIR;
	public static String CACHE_DIR;
	public static String IMAGE_DIR;
	public static String CAR_IMG_DIR;
	public static String DOWNLOAD_DIR;
	public static String APK_DOWNLOAD_DIR;

	static {
		setRootDir(new File(Environment.getExternalStorageDirectory(), ROOT_NAME));
	}

	/**
	 * 应用启动时调用：存储卡不可用时，目录改放在应用自己的文件目录下
	 */
	public static void getCheyooh(Context context) {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			setRootDir(new File(context.getFilesDir(), ROOT_NAME));
		}
	}

	private static void setRootDir(File root) {
		ROOT_DIR = root.getAbsolutePath();
		CACHE_DIR = ROOT_DIR + File.separator + "cache";
		IMAGE_DIR = ROOT_DIR + File.separator + "images";
		CAR_IMG_DIR = ROOT_DIR + File.separator + "carimg";
		DOWNLOAD_DIR = ROOT_DIR + File.separator + "download";
		APK_DOWNLOAD_DIR = DOWNLOAD_DIR + File.separator + "apk";
	}
}
