/*
 * Builds an ad-count request whose command is fixed at construction and defaults to ad_home_count.
 * That one command string both names the request and keys the AdvertisementResultData that parses
 * the reply.
 */
package com.android.cheyooh.network.engine.home;

import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.resultdata.home.AdvertisementResultData;

public class ADCountNetEngine extends BaseNetEngine {

	/**
	 * Can be passed to the one-argument constructor to send the v5 count command instead of the
	 * default.
	 */
	public static final String CMD_HOME_COUNT_V5 = "ad_home_count_v5";

	private static final String CMD_HOME_COUNT = "ad_home_count";
	/**
	 * 广告计数请求的cmd，默认为ad_home_count<br/>
	 * 如果需要传递参数请在使用时自行添加<br/>
	 */
	private String mCmd = null;

	public ADCountNetEngine() {
		mHttpMethod = 0;
		mCmd = CMD_HOME_COUNT;
		mResultData = new AdvertisementResultData(CMD_HOME_COUNT);
	}

	/**
	 * Any command string is accepted as given and used both for getCommand and for the result
	 * data.
	 */
	public ADCountNetEngine(String cmd) {
		mHttpMethod = 0;
		mCmd = cmd;
		mResultData = new AdvertisementResultData(mCmd);
	}

	@Override
	protected String getCommand() {
		return mCmd;
	}
}
