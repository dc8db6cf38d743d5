package com.android.cheyooh.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 压缩文件
 */
public class ZipUtils {

	private static final String TAG = "ZipUtils";

	/**
	 * 把文件按各自的文件名压缩进 zipFile（已存在则覆盖）
	 * @return 全部写入成功时为true
	 */
	public static boolean zipFiles(List<File> files, File zipFile) {
		ZipOutputStream zos = null;
		try {
			zos = new ZipOutputStream(new FileOutputStream(zipFile));
			byte[] buffer = new byte[8192];
			for (File f : files) {
				zos.putNextEntry(new ZipEntry(f.getName()));
				InputStream in = new FileInputStream(f);
				try {
					for (int n; (n = in.read(buffer)) != -1;) {
						zos.write(buffer, 0, n);
					}
				} finally {
					in.close();
				}
				zos.closeEntry();
			}
			zos.close();
			return true;
		} catch (Exception e) {
			LogUtil.e(TAG, "zipFiles error:" + e.toString());
			try {
				if (zos != null) {
					zos.close();
				}
			} catch (Exception ignored) {
			}
			return false;
		}
	}
}
