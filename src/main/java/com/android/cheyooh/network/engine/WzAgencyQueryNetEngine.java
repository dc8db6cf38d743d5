package com.android.cheyooh.network.engine;

import com.android.cheyooh.network.resultdata.WzAgencyQueryResultData;

/**
 * 违章代办列表：按违章查询返回的requestid取可代办的违章
 */
public class WzAgencyQueryNetEngine extends BaseNetEngine {

	private static final String CMD_WZ_AGENCY_QUERY = "wz_agency_query";

	public WzAgencyQueryNetEngine(String requestId) {
		super(CMD_WZ_AGENCY_QUERY, new WzAgencyQueryResultData(CMD_WZ_AGENCY_QUERY), "&requestid=" + requestId);
		mHttpMethod = HTTP_GET;
	}
}
