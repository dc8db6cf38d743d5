/*
 * Requests the paged store list under mall_storeList, reusing MallBaseListEngine for the category,
 * sort, position and page parameters and reading the reply into MallShopListResultData.
 */
package com.android.cheyooh.network.engine.mall;

import android.content.Context;

import com.android.cheyooh.network.resultdata.mall.MallShopListResultData;

//
// 商城—商家列表
//
public class MallShopListEngine extends MallBaseListEngine {
	
	
	public MallShopListEngine(Context context, String subCateId, int smartSort, int pageIndex) {
		super(context, subCateId, smartSort, pageIndex);
		mResultData = new MallShopListResultData(context, getCommand());
	}
	
	@Override
	protected String getCommand() {
		return "mall_storeList";
	}

}
