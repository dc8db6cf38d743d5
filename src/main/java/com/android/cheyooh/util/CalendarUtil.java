package com.android.cheyooh.util;

import java.util.Calendar;

/**
 * 日期工具：从给定的年月日(月从1开始)出发，可加减日期并取中文星期
 */
public class CalendarUtil {

	private static final String[] CHINESE_WEEK = { "日", "一", "二", "三", "四", "五", "六" };

	private Calendar mCalendar;

	public CalendarUtil(int year, int month, int day) {
		mCalendar = Calendar.getInstance();
		mCalendar.clear();
		mCalendar.set(year, month - 1, day);
	}

	/**
	 * @param field Calendar的字段，如 Calendar.DAY_OF_MONTH
	 */
	public void add(int field, int amount) {
		mCalendar.add(field, amount);
	}

	/** 中文星期，如"一"、"日" */
	public String getChineseWeek() {
		return CHINESE_WEEK[mCalendar.get(Calendar.DAY_OF_WEEK) - 1];
	}
}
