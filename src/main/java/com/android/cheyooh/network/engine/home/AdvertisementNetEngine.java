/*
 * Requests one advertisement slot, chosen by the command passed in. The constants name the known
 * slots. The constructors store the command and an optional query tail, and also build the
 * AdvertisementResultData that parses the reply. getHttpUrl adds a timestamp read from preferences
 * under that same command, then the tail.
 */
package com.android.cheyooh.network.engine.home;

import android.content.Context;

import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.resultdata.home.AdvertisementResultData;
import com.android.cheyooh.util.PrefTools;

public class AdvertisementNetEngine extends BaseNetEngine {

	/** 首页图标广告 */
	public static final String CMD_HOME_ICON = "ad_home_icon";
	/** 首页横幅广告 */
	public static final String CMD_HOME_BANNER = "ad_home_banner";
	/** 首页文字广告 */
	public static final String CMD_HOME_TEXT = "ad_home_text";
	/** 首页底部广告 */
	public static final String CMD_HOME_BOTTOM = "ad_home_bottom";

	/** 发现工具页列表广告 */
	public static final String CMD_FIND_TOOLS = "ad_toolbox_list";
	public static final String CMD_FIND_TOOLS_V4 = "ad_toolbox_list_v4";

	/** 更多服务中的广告 */
	public static final String CMD_MORE_SERVICE = "ad_home_tabbar_more";
	/** 开机广告 */
	public static final String CMD_APP_STARTUP = "ad_app_startup";
	/** 违章详情页底部广告 */
	public static final String CMD_WZ = "ad_wz_detail_bottom";
	
	/*-
	 * 广告请求的cmd<br/>
	 * 如果需要传递参数请在使用时自行添加<br/>
	 */
	private String cmd = null;

	/**
	 * Raw query text appended after the timestamp. It stays empty when the caller passes null. It
	 * must begin with & so that it forms a separate pair instead of merging into the timestamp
	 * value.
	 */
	private String param = "";

	/**
	 * Sets no HTTP method, so whatever value the base class gives mHttpMethod stays in force.
	 */
	public AdvertisementNetEngine(String cmd) {
		this.cmd = cmd;
		mResultData = new AdvertisementResultData(cmd);
	}

	public AdvertisementNetEngine(String cmd, String param) {
		this.cmd = cmd;
		if (param != null) {
			this.param = param;
		}
		mResultData = new AdvertisementResultData(cmd);
	}

	@Override
	protected String getCommand() {
		return cmd;
	}

	@Override
	protected String getHttpUrl(Context c) {
		String url = super.getHttpUrl(c);
		if (url == null) {
			url = null;
		} else {
			// The timestamp is looked up per command, so each ad slot sends its own stored value.
			// With param &city=1 the URL ends in &timestamp=<stored>&city=1.
			String time = PrefTools.getTimestamp(c, cmd);
			url += "&timestamp=" + time;
			url += param;
		}
		return url;
	}
}
