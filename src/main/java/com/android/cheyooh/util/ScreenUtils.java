package com.android.cheyooh.util;

import android.content.Context;

/**
 * 屏幕尺寸工具
 */
public class ScreenUtils {

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
