/*
 * Requests the mall hot-search list under mall_hotSearch, with a HotSearchResultData for the reply
 * and the base URL used unchanged.
 */
package com.android.cheyooh.network.engine.mall;

import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.resultdata.mall.HotSearchResultData;

//
// 热门搜索
//
public class HotSearchNetEngine extends BaseNetEngine {
	public static final String CMD = "mall_hotSearch";


	public HotSearchNetEngine() {
		super();
		mResultData = new HotSearchResultData();
	}
	
	@Override
	protected String getCommand() {
		return CMD;
	}
	
	
}
