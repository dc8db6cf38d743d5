/*
 * Sends the user_delete_collect command for one item, given as a type and an id, matching the add
 * engine's type constants. The constructor stores both values, and getHttpUrl adds them to the
 * base URL built by the parent engine. A SimpleResultData parses the reply.
 */
package com.android.cheyooh.network.engine.home;

import android.content.Context;
import android.text.TextUtils;

import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.resultdata.SimpleResultData;

public class DeleteFavoriteNetEngine extends BaseNetEngine {

	public static final String TYPE_POST = "bbs_thread";
	
	public static final String TYPE_FORUM = "bbs_forum";

	public static final String TYPE_CARBRAND = "cartype";
	
	public static final String TYPE_INFORMATION = "information";

	private static final String COMMAND = "user_delete_collect";
	private String mType = null;
	private String mId = null;

	public DeleteFavoriteNetEngine(String type, String id) {
		mHttpMethod = 0;
		mResultData = new SimpleResultData(COMMAND);
		mType = type;
		mId = id;
	}

	@Override
	protected String getCommand() {
		return COMMAND;
	}

	@Override
	protected String getHttpUrl(Context c) {
		String url = super.getHttpUrl(c);
		if (TextUtils.isEmpty(url)) {
			url = null;
		} else {
			url += "&type=" + mType;
			url += "&id=" + mId;
		}
		return url;
	}
}
