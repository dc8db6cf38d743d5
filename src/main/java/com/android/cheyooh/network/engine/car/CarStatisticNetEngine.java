/*
 * Sends a statistics call to a path on the select-car host, using the HTTP method and parameter
 * map the caller supplies. For POST, getHttpPostData turns the map into a UTF-8 encoded body. For
 * GET, getHttpUrl writes the same pairs into the query string. The result parser is named after
 * the path.
 */
package com.android.cheyooh.network.engine.car;

import android.content.Context;

import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.resultdata.BaseResultData;
import com.android.cheyooh.util.NetTools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class CarStatisticNetEngine extends BaseNetEngine {

	private String path;
	private HashMap<String, String> mMap;

	/**
	 * The map is held by reference and read only when the URL or body is built, so later changes
	 * to it reach the request.
	 */
	public CarStatisticNetEngine(String path, int httpMethon, HashMap<String, String> map) {
		super();
		this.path = path;
		mHttpMethod = httpMethon;
		mMap = map;
		mResultData = new BaseResultData(path);
	}

	@Override
	protected String getHttpPostData(Context context) {
		super.getHttpPostData(context);
		StringBuilder params = new StringBuilder();
		try {
			for (String key: mMap.keySet()) {
				params.append("&");
				params.append(key);
				params.append("=");
				// Values are UTF-8 encoded, so a space becomes +, while keys are written
				// unencoded.
				params.append(URLEncoder.encode(mMap.get(key), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return params.toString();
	}

	@Override
	protected String getHttpUrl(Context context) {
		String url = NetTools.getSelectCarUrl();
		if (url == null) return null;
		StringBuffer urlBuffer = new StringBuffer(url);
		
		// Both branches end in /path/?. For example, path log on a base with or without a trailing
		// / gives .../log/?.
		if (url.endsWith("/")) {
			urlBuffer.append(path);
			urlBuffer.append("/?");
		} else {
			urlBuffer.append("/");
			urlBuffer.append(path);
			urlBuffer.append("/?");
		}
		
		// GET requests carry the parameters in the query string
		if (mHttpMethod == 0) {
			// flag puts & only between pairs, so the first key follows ? directly. Pairs appear in
			// HashMap iteration order.
			boolean flag = false;
			for (String key: mMap.keySet()) {
				if (flag) urlBuffer.append("&");
				flag = true;
				urlBuffer.append(key);
				urlBuffer.append("=");
				urlBuffer.append(mMap.get(key));
			}
		}
		
		return urlBuffer.toString();
	}
	
}
