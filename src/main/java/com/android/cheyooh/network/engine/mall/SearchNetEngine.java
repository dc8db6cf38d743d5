/*
 * Runs a mall store search: either constructor fills a parameter map and creates a
 * SearchResultData, and getHttpUrl appends every map entry to the base URL.
 */
package com.android.cheyooh.network.engine.mall;

import android.content.Context;

import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.resultdata.mall.SearchResultData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

//
// 搜索
//
public class SearchNetEngine extends BaseNetEngine {
	public static final String CMD = "mall_poiSearch";

	private Map<String, String> param;

	/**
	 * @param smart
	 *            距离排序／销量排序／价格排序
	 * @param lng
	 *            经度
	 * @param lat
	 *            纬度
	 * @param pageIndex
	 */
	public SearchNetEngine(String smart, String lng, String lat, int pageIndex,
			final String query) {
		newResult();

		param = new HashMap<String, String>();
		param.put("smart_sort", smart);
		param.put("lng", lng);
		param.put("lat", lat);
		param.put("pageIndex", "" + pageIndex);
		param.put("query", query);
	}

	/**
	 * The map is kept as passed rather than copied, so changes made to it before the URL is built
	 * are sent.
	 */
	public SearchNetEngine(Map<String, String> param) {
		newResult();
		this.param = param;
	}

	private void newResult() {
		mResultData = new SearchResultData();
	}
	
	@Override
	protected String getCommand() {
		return CMD;
	}
	
	@Override
	protected String getHttpUrl(Context context) {
		String url = super.getHttpUrl(context);
		do {
			if (url == null) {
				url = null;
				break;
			}
			if (param == null) {
				break;
			}
			// HashMap gives no fixed order, so the order of the parameters can differ; each pair
			// starts with "&", so the base URL must already carry a query.
			for (String key : param.keySet()) {
				if (key.equals("query")) {
					// Only query is encoded, as UTF-8, so "a b" becomes "a+b"; the other values go
					// in raw.
					try {
						url += "&" + key + "="
								+ URLEncoder.encode(param.get(key), "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				} else {
					url += "&" + key + "=" + param.get(key);
				}
			}
		} while (false);
		return url;
	}
}
