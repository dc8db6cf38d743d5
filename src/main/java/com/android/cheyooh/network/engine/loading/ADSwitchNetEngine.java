/*
 * Builds the launch-ad switch request: the constructor stores the command, its ADSwitchResultData
 * and a raw query fragment, and getHttpUrl appends that fragment to the base URL.
 */
package com.android.cheyooh.network.engine.loading;

import android.content.Context;
import android.text.TextUtils;

import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.resultdata.loading.ADSwitchResultData;

public class ADSwitchNetEngine extends BaseNetEngine{
	public static final String CMD_AD_SWITCH = "ad_launch_switch";
	public static final String CMD_AD_SWITCH_PARAM = "fmt=json";

	private String cmd;

	public ADSwitchNetEngine(String cmd, String param) {
		this.cmd = cmd;
		mResultData = new ADSwitchResultData(cmd);
		this.param = param;
	}

	@Override
	protected String getCommand() {
		return cmd;
	}
	
	@Override
	protected String getHttpUrl(Context context) {
		String url = super.getHttpUrl(context);
		do {
			if (url == null) {
				url = null;
				break;
			}
			if (TextUtils.isEmpty(param)) {
				break;
			}
			// Adds "&" when the base URL already has a query and "?" otherwise, so "h/a?m=x" plus
			// "fmt=json" gives "h/a?m=x&fmt=json"; a "?" at index 0 is not counted.
			if (url.indexOf("?") > 0) {
				url += "&" + param;
			} else {
				url += "?" + param;
			}
		} while (false);
		return url;
	}
	
}
