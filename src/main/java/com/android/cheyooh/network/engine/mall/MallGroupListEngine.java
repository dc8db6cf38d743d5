/*
 * Requests the paged group-buy product list under mall_productList, reusing MallBaseListEngine for
 * the category, sort, position and page parameters and reading the reply into
 * MallGroupListResultData.
 */
package com.android.cheyooh.network.engine.mall;

import android.content.Context;

import com.android.cheyooh.network.resultdata.mall.MallGroupListResultData;

//
// 商城—商品团购列表
//
public class MallGroupListEngine extends MallBaseListEngine {
	
	
	public MallGroupListEngine(Context context, String subCateId, int smartSort, int pageIndex) {
		super(context, subCateId, smartSort, pageIndex);
		mResultData = new MallGroupListResultData(context, getCommand());
	}
	
	@Override
	protected String getCommand() {
		return "mall_productList";
	}

}
