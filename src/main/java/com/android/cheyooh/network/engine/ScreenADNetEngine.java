/*
 * Requests the app startup ad with a GET. A "timestamp" parameter is added to the base URL, using
 * the value stored in PrefTools under the command key.
 */
package com.android.cheyooh.network.engine;

import android.content.Context;

import com.android.cheyooh.network.resultdata.ScreenADResultData;
import com.android.cheyooh.util.PrefTools;

public class ScreenADNetEngine extends BaseNetEngine {

	private static final String CMD = "ad_app_startup";
	private String time;

	public ScreenADNetEngine(Context context) {
		mHttpMethod = HTTP_GET;
		mResultData = new ScreenADResultData(context, CMD);
		// Read once here, so a timestamp saved after construction is not seen by this instance.
		time = PrefTools.getTimestamp(context, CMD);
	}
	
	@Override
	protected String getCommand() {
		return CMD;
	}

	@Override
	protected String getHttpUrl(Context context) {
		String url = super.getHttpUrl(context);
		if (url == null) {
			url = null;
		} else if (url.indexOf("?") > 0) {
			url = url + "&timestamp=" + time;
		} else {
			url = url + "?timestamp=" + time;
		}
		return url;
	}

}
