package com.android.cheyooh.util;

import android.content.Context;
import android.os.Build;

/**
 * 旧版页面用的杂项工具
 */
public class LocationUtils {

	/** WebView 的平台网络通知只在 4.2 以前的系统上有作用 */
	public static boolean shouldEnablePlatformNotifications(Context c) {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1;
	}
}
