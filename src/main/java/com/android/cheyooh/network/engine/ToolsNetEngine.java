/*
 * Requests the "ad_toolbox_list" data with a GET on the unchanged base URL and parses the reply
 * with ToolsResultData.
 */
package com.android.cheyooh.network.engine;

import android.content.Context;

import com.android.cheyooh.network.resultdata.ToolsResultData;

public class ToolsNetEngine extends BaseNetEngine {

	private static final String CMD = "ad_toolbox_list";
	public ToolsNetEngine() {
		mHttpMethod = HTTP_GET;
		mResultData = new ToolsResultData();
	}
	
	@Override
	protected String getCommand() {
		return CMD;
	}

	@Override
	protected String getHttpUrl(Context context) {
		String url = super.getHttpUrl(context);
		return url;
	}

}
