package com.android.cheyooh.util;

import android.content.Context;
import android.os.Build;

import com.android.cheyooh.Models.UserInfo;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.regex.Pattern;

/**
 * 旧版页面用的杂项工具：用户资料、输入校验和wap网络下的连接，都转给对应的工具类
 */
public class LocationUtils {

	/** 发动机号只含字母和数字 */
	private static final Pattern ENGINE_NUMBER = Pattern.compile("^[A-Za-z0-9]+$");

	public static UserInfo getUserInfo(Context c) {
		return UserInfo.getUserInfo(c);
	}

	public static boolean isValidEngineNumber(String engineNumber) {
		return ENGINE_NUMBER.matcher(engineNumber).matches();
	}

	public static boolean isValidPhoneNumber(String phone) {
		return StringUtil.isMobile(phone);
	}

	/** WebView 的平台网络通知只在 4.2 以前的系统上有作用 */
	public static boolean shouldEnablePlatformNotifications(Context c) {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1;
	}

	public static boolean isWapNetwork(Context c) {
		return NetTools.isCmwap(c);
	}

	public static HttpURLConnection openWapConnection(String url) throws IOException {
		return NetTools.getCmwapConnect(url);
	}

	public static void setRequestHeaders(HttpURLConnection conn) {
		NetTools.setCommonHttpHeader(conn);
	}
}
