package com.android.cheyooh.util;

/**
 * 常量
 */
public class Constants {

	/** 天气图标尺寸，对应图片名 weather_icon_<类型>_<图片id> */
	public enum WeatherIconType {
		small, middle, large
	}
}
