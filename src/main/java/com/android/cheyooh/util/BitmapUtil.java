package com.android.cheyooh.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片工具
 */
public class BitmapUtil {

	private static final String TAG = "BitmapUtil";
	private static final int TIME_OUT = 30000;
	private static final int JPEG_QUALITY = 80;

	/**
	 * 下载网络图片，失败时返回null
	 */
	public static Bitmap getHttpBitmap(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIME_OUT);
			conn.setReadTimeout(TIME_OUT);
			NetTools.setCommonHttpHeader(conn);
			InputStream in = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			LogUtil.w(TAG, "getHttpBitmap error:" + e.toString());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return null;
	}

	/**
	 * 把图片压缩成JPEG写到文件
	 */
	public static void createCompressedBitmap(Bitmap bitmap, String fileName) throws IOException {
		FileOutputStream out = new FileOutputStream(fileName);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
			out.flush();
		} finally {
			out.close();
		}
	}
}
