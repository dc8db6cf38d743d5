package com.android.cheyooh.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 当前选择的城市，保存在首选项 home_setting 中
 */
public class CityDAO {

	private static final String PREF_NAME = "home_setting";
	private static final String KEY_CITY = "currentCity";
	private static final String KEY_CITY_CODE = "currentCityCode";

	/**
	 * @return {城市名, 城市代码}；未选择城市时返回null
	 */
	public static String[] getCityInfo(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		String city = sp.getString(KEY_CITY, null);
		String code = sp.getString(KEY_CITY_CODE, null);
		if (TextUtils.isEmpty(city) || TextUtils.isEmpty(code)) {
			return null;
		}
		return new String[] { city, code };
	}

	public static void setCityInfo(Context context, String city, String code) {
		context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
				.putString(KEY_CITY, city).putString(KEY_CITY_CODE, code).commit();
	}
}
