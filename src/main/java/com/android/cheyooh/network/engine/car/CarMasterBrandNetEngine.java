/*
 * Requests data for one master brand under command car_brand, built on the timestamp engine. The
 * brand id has three uses: it is appended to the cache name, it is returned as the preference id,
 * and it is sent as masterId. Two engines for different brands therefore keep separate cache
 * entries and preference ids.
 */
package com.android.cheyooh.network.engine.car;

import android.content.Context;

import com.android.cheyooh.network.engine.BaseTimestampNetEngine;
import com.android.cheyooh.network.engine.NetCacheStrategy.CacheStrategy;
import com.android.cheyooh.network.resultdata.car.CarMasterBrandResultData;

/**
 * 按主品牌 ID 请求数据，每个品牌单独缓存
 */
public class CarMasterBrandNetEngine extends BaseTimestampNetEngine {

	private String mBrandId;
	private static final String CMD = "car_brand";
	
	private String mPageEnter;
	
	public CarMasterBrandNetEngine(Context context, String brandId, String pageEnter) {
		super();
		mBrandId = brandId;
		mPageEnter = pageEnter;
		mResultData = new CarMasterBrandResultData(context, CMD, brandId);
		// The cache name is the command followed by the id, so brand 8 gives car_brand8.
		setCacheStrategy(new CacheStrategy(CMD + brandId));
	}
	
	@Override
	protected String getPrefId() {
		return mBrandId;
	}

	@Override
	protected String getCommand() {
		return CMD;
	}

	@Override
	protected String getHttpUrl(Context context) {
		String url = super.getHttpUrl(context);
		if (url == null) return null;
		
		// No emptiness check comes first, so masterId is always added, whatever mBrandId holds.
		if (url.indexOf("?") > 0) {
			//已在url后面加&分隔符
			url += "&" + "masterId=" + mBrandId;
		} else {
			//url后面加?分隔符
			url += "?" + "masterId=" + mBrandId;
		}
		return url;
	}

	@Override
	protected String getPageEnter() {
		return mPageEnter;
	}
	
}
