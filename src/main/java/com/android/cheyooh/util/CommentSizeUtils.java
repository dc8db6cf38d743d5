package com.android.cheyooh.util;

import android.content.Context;

import com.android.cheyooh.vb.R;

/**
 * 评论数显示：取文字开头的数字，一万以上以"万"为单位，后接"跟帖"
 */
public class CommentSizeUtils {

	public static String modifyComment(Context context, String comment) {
		return format(context, getCount(comment));
	}

	/** 评论数加一 */
	public static String getAddCommontSize(Context context, String comment) {
		return format(context, getCount(comment) + 1);
	}

	/** 开头的数字（可带小数），后跟"万"时乘一万 */
	private static long getCount(String comment) {
		if (comment == null) {
			return 0;
		}
		int end = 0;
		while (end < comment.length() && (Character.isDigit(comment.charAt(end)) || comment.charAt(end) == '.')) {
			end++;
		}
		if (end == 0) {
			return 0;
		}
		double count = Double.parseDouble(comment.substring(0, end));
		if (end < comment.length() && comment.charAt(end) == '万') {
			count *= 10000;
		}
		return (long) count;
	}

	private static String format(Context context, long count) {
		String number;
		if (count >= 10000) {
			number = String.format("%.1f万", count / 10000.0);
		} else {
			number = String.valueOf(count);
		}
		return number + context.getString(R.string.threads);
	}
}
