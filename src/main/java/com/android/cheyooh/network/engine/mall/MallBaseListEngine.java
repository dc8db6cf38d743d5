/*
 * Builds the URL for paged mall lists: subclasses supply the command and result data, and this
 * class adds category, sort, optional position and page number to the base URL.
 */
package com.android.cheyooh.network.engine.mall;

import android.content.Context;
import android.text.TextUtils;

import com.android.cheyooh.CheyoohApp;
import com.android.cheyooh.network.engine.BaseNetEngine;

//
// Mall list base engine
//
public class MallBaseListEngine extends BaseNetEngine {
	private int pageIndex = 0;
	private String subCateId;
	private int smartSort;
	
	public MallBaseListEngine(Context context, String subCateId, int smartSort, int pageIndex) {
		this.mHttpMethod = 0;
		this.subCateId = subCateId;
		this.pageIndex = pageIndex;
		this.smartSort = smartSort;
	}
	
	@Override
	protected String getHttpUrl(Context context) {
		String url = super.getHttpUrl(context);
		do {
			if (url == null) {
				url = null;
				break;
			}
			// A missing or empty category is stored back into the field as "0", so later calls
			// send the same value.
			if (TextUtils.isEmpty(subCateId)) {
				subCateId = "0";
			}
			if (url.indexOf("?") > 0) {
				url += "&sub_cateId=" + subCateId;
			} else {
				url += "?sub_cateId=" + subCateId;
			}
			url += "&smart_sort=" + smartSort;
			// Reads the app-wide position; when it is null, no lng or lat is sent.
			if(CheyoohApp.currentPosition != null) {
				url += "&lng=" + CheyoohApp.currentPosition.getLongitude();
				url += "&lat=" + CheyoohApp.currentPosition.getLatitude();
			}
			// Zero and negative pages become 1, so base "h?m=a", category null, sort 2, no
			// position and page 0 give "h?m=a&sub_cateId=0&smart_sort=2&pageIndex=1".
			if (pageIndex <= 1) {
				pageIndex = 1;
			}
			url += "&pageIndex=" + pageIndex;
		} while (false);
		return url;
	}
	
}
