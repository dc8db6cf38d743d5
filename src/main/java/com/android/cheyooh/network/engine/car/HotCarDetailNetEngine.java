/*
 * Fetches hot-car details by GET under command hot_car_details. The URL comes from the select-car
 * host plus hotCar instead of the base engine's URL, and cs_id is added when a serial id is given.
 */
package com.android.cheyooh.network.engine.car;

import android.content.Context;
import android.text.TextUtils;

import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.resultdata.car.HotCarDetailResultData;
import com.android.cheyooh.util.NetTools;

/**
 * 获取汽车详细信息接口
 */
public class HotCarDetailNetEngine extends BaseNetEngine {
	
	private static final String CMD = "hot_car_details";
	
	private String mSerialId;
	@Override
	protected String getCommand() {
		return CMD;
	}
	
	public HotCarDetailNetEngine(String serialId) {
		super();
		// GET
		mHttpMethod = 0;
		mResultData = new HotCarDetailResultData(getCommand());
		mSerialId = serialId;
	}

	@Override
	protected String getHttpUrl(Context context) {
		String url = NetTools.getSelectCarUrl();
		if (url == null) return null;
		
		// hotCar is joined with no separator check, so the select-car URL has to end in / for a
		// valid path.
		url += "hotCar";
		if (TextUtils.isEmpty(mSerialId)) return url;
		// For example, a host URL ending in / with id 5 gives .../hotCar?cs_id=5.
		if (url.indexOf("?") > 0) {
			//已在url后面加&分隔符
			url += "&" + "cs_id=" + mSerialId;
		} else {
			//url后面加?分隔符
			url += "?" + "cs_id=" + mSerialId;
		}
		return url;
	}
	
}
