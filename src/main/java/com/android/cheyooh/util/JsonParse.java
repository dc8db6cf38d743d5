package com.android.cheyooh.util;

import com.google.gson.Gson;

/**
 * JSON解析，基于Gson
 */
public class JsonParse {

	private static JsonParse sInstance;
	private Gson mGson = new Gson();

	private JsonParse() {
	}

	public static synchronized JsonParse getJsonParse() {
		if (sInstance == null) {
			sInstance = new JsonParse();
		}
		return sInstance;
	}

	/**
	 * @return 解析出的对象，json为空时返回null
	 */
	public <T> T parseJson(String json, Class<T> clazz) {
		return mGson.fromJson(json, clazz);
	}
}
