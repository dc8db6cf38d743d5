/*
 * Fetches all mall categories under mall_allCategory; the constructor sets mHttpMethod to 0 and a
 * CacheStrategy built with false, and creates a MallCategoryAllResultData from the context and the
 * command.
 */
package com.android.cheyooh.network.engine.mall;

import android.content.Context;

import com.android.cheyooh.network.engine.BaseTimestampNetEngine;
import com.android.cheyooh.network.engine.NetCacheStrategy.CacheStrategy;
import com.android.cheyooh.network.resultdata.mall.MallCategoryAllResultData;

//
// 商城—分类查找全部
//
public class MallCategoryAllEngine extends BaseTimestampNetEngine {
	
	
	public MallCategoryAllEngine(Context context) {
		super();
		this.mHttpMethod = 0;
		this.setCacheStrategy(new CacheStrategy(false));
		// getCommand returns a constant, so calling it here in the constructor already yields
		// mall_allCategory.
		mResultData = new MallCategoryAllResultData(context, getCommand());
	}

	@Override
	protected String getCommand() {
		return "mall_allCategory";
	}

	

}
