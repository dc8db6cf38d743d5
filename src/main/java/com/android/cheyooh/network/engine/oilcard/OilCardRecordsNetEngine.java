/*
 * Requests the user's oil card spending records one page at a time under oilcard_record, adding
 * the page number to the base URL.
 */
package com.android.cheyooh.network.engine.oilcard;

import android.content.Context;

import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.resultdata.oilcard.OilCardRecordsResultData;

//
// 用   处：获取用户的加油卡消费记录
// 方   法：GET
//
public class OilCardRecordsNetEngine extends BaseNetEngine {
	private String CMD = "oilcard_record";
	/**
	 * Starts at 1, and the one-argument constructor leaves it there.
	 */
	private int currentPage = 1;
	private Context context;

	public OilCardRecordsNetEngine(Context context) {
		mHttpMethod = 0;
		mResultData = new OilCardRecordsResultData(CMD, context);
	}
	
	public OilCardRecordsNetEngine(Context context, int pageIndex) {
		mHttpMethod = 0;
		currentPage = pageIndex;
		mResultData = new OilCardRecordsResultData(CMD, context);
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
			// Always starts with "&", so the base URL must already hold a query; the page is sent
			// as given with no lower bound, so page 3 adds "&pageIndex=3".
			url += "&pageIndex=" +currentPage;
		}while(false);
		
		return url;

	}
}
