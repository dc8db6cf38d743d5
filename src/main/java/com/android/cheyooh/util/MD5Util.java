package com.android.cheyooh.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * MD5工具类，结果为32位小写十六进制串
 */
public class MD5Util {

	public static String md5(String s) {
		return md5(s, "utf-8");
	}

	public static String md5(String s, String encoding) {
		if (s == null) {
			return null;
		}
		try {
			return md5(s.getBytes(encoding));
		} catch (UnsupportedEncodingException e) {
			return md5(s.getBytes());
		}
	}

	public static String md5(byte[] data) {
		try {
			MessageDigest m = MessageDigest.getInstance("MD5");
			byte[] digest = m.digest(data);
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				int j = b & 0xff;
				if (j < 16) {
					sb.append("0");
				}
				sb.append(Integer.toHexString(j));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
