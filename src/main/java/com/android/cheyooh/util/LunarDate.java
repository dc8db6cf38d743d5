package com.android.cheyooh.util;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 公历日期(月从1开始)对应的星期、农历日期和当天的节气
 */
public class LunarDate {

	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };
	private static final String[] MONTH = { "正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊" };
	private static final String[] DAY_TENS = { "初", "十", "廿", "三" };
	private static final String[] DAY_UNITS = { "一", "二", "三", "四", "五", "六", "七", "八", "九", "十" };
	/** 从春分(太阳黄经0度)起每15度一个节气 */
	private static final String[] SOLAR_TERMS = { "春分", "清明", "谷雨", "立夏", "小满", "芒种", "夏至", "小暑",
			"大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至", "小寒", "大寒",
			"立春", "雨水", "惊蛰" };
	/** 节气按北京时间划分日期 */
	private static final TimeZone CHINA = TimeZone.getTimeZone("GMT+8");

	private final int mYear;
	private final int mMonth;
	private final int mDay;

	public LunarDate(int year, int month, int day) {
		mYear = year;
		mMonth = month;
		mDay = day;
	}

	/** 星期，如"一"、"日" */
	public String getWeekDay() {
		return WEEK[new GregorianCalendar(mYear, mMonth - 1, mDay).get(Calendar.DAY_OF_WEEK) - 1];
	}

	/** 农历月日，如"正月初一"、"闰二月十五"、"腊月廿三" */
	public String getLunarDate() {
		GregorianCalendar noon = new GregorianCalendar(CHINA);
		noon.clear();
		noon.set(mYear, mMonth - 1, mDay, 12, 0);
		ChineseCalendar lunar = new ChineseCalendar(android.icu.util.TimeZone.getTimeZone("GMT+8"), Locale.CHINA);
		lunar.setTimeInMillis(noon.getTimeInMillis());
		String leap = lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "";
		int day = lunar.get(Calendar.DAY_OF_MONTH);
		String dayStr;
		if (day == 10) {
			dayStr = "初十";
		} else if (day == 20) {
			dayStr = "二十";
		} else if (day == 30) {
			dayStr = "三十";
		} else {
			dayStr = DAY_TENS[day / 10] + DAY_UNITS[day % 10 - 1];
		}
		return leap + MONTH[lunar.get(Calendar.MONTH)] + "月" + dayStr;
	}

	/** 这一天(北京时间)交的节气，没有时为空串 */
	public String getSolarTerm() {
		GregorianCalendar start = new GregorianCalendar(CHINA);
		start.clear();
		start.set(mYear, mMonth - 1, mDay);
		double from = sunLongitude(start.getTimeInMillis());
		double to = sunLongitude(start.getTimeInMillis() + 24 * 3600 * 1000L);
		int term = (int) Math.floor(to / 15);
		// 一天之内太阳黄经走不到1度，跨过15度的整数倍即这天交节
		if (term != (int) Math.floor(from / 15)) {
			return SOLAR_TERMS[term];
		}
		return "";
	}

	/** 太阳视黄经(度，0到360)，低精度公式，误差约0.01度 */
	private static double sunLongitude(long millis) {
		double t = (millis / 86400000.0 + 2440587.5 - 2451545.0) / 36525;
		double l0 = 280.46646 + 36000.76983 * t + 0.0003032 * t * t;
		double m = Math.toRadians(357.52911 + 35999.05029 * t - 0.0001537 * t * t);
		double c = (1.914602 - 0.004817 * t - 0.000014 * t * t) * Math.sin(m)
				+ (0.019993 - 0.000101 * t) * Math.sin(2 * m) + 0.000289 * Math.sin(3 * m);
		double omega = Math.toRadians(125.04 - 1934.136 * t);
		double lambda = l0 + c - 0.00569 - 0.00478 * Math.sin(omega);
		return ((lambda % 360) + 360) % 360;
	}
}
