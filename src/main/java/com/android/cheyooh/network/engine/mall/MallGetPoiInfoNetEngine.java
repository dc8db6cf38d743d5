/*
 * Fetches a store's details by merchant id under mall_get_poiInfo by appending a fragment built by
 * the caller to the base URL.
 */
package com.android.cheyooh.network.engine.mall;

import android.content.Context;

import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.resultdata.mall.MallGetPoiInfoResultData;

//
// 根据商户id获取商店信息
//
public class MallGetPoiInfoNetEngine extends BaseNetEngine {
	private static final String CMD = "mall_get_poiInfo";
	
	private String param;
	
	public MallGetPoiInfoNetEngine(String param) {
		super();
		this.param = param;
		mResultData = new MallGetPoiInfoResultData(CMD);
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
			// No separator is added, so param must already begin with "&" or "?", as in "&k=v"; a
			// null param adds the text "null".
			url += param;
		} while (false);
		return url;
	}
}
