/*
 * Fetches the startup ad from one fixed external endpoint rather than the shared base URL. It
 * sends the caller's JSON request as a single form field, req_json, and parses the reply with an
 * InmobiResultData.
 */
package com.android.cheyooh.network.engine.toutiao;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.resultdata.inmobi.InmobiResultData;

/**
 *头条的汽车开机广告 获取
 */
public class TouTiaoLoadingADEngine extends BaseNetEngine {
	private String req_json;
	public TouTiaoLoadingADEngine(String req_json) {
		mHttpMethod = 1;
		this.req_json = req_json;
		mResultData = new InmobiResultData(getCommand());
	}
	
	@Override
	protected String getHttpUrl(Context context) {
		return "https://i.snssdk.com/api/ad/union/get_ads_json";
	}

	@Override
	protected String getHttpPostData(Context context) {
		try {
			return "req_json=" + URLEncoder.encode(req_json, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// If UTF-8 is reported unsupported, the JSON is sent as it is rather than failing the
			// request.
			return "req_json=" + req_json;
		}
	}
}
