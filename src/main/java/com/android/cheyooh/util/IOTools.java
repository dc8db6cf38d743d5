package com.android.cheyooh.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 流操作工具类
 */
public class IOTools {

	private static final int BUFFER_SIZE = 4096;

	/**
	 * 把输入流全部读入内存，读完后关闭输入流
	 */
	public static ByteArrayOutputStream copyStream(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copyStream(in, out);
		return out;
	}

	/**
	 * 把输入流写到输出流，读完后关闭输入流
	 */
	public static void copyStream(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buffer = new byte[BUFFER_SIZE];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.flush();
		} finally {
			in.close();
		}
	}
}
