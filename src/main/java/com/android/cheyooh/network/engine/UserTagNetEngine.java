/*
 * Requests "user_tags" with a GET and parses the reply with UserTagResultData. The two
 * constructors differ only in whether an isRequestCity flag is passed to that parser.
 */
package com.android.cheyooh.network.engine;

import android.content.Context;

import com.android.cheyooh.network.resultdata.UserTagResultData;

public class UserTagNetEngine extends BaseNetEngine {

	public UserTagNetEngine(Context context) {
		mHttpMethod = HTTP_GET;
		mResultData = new UserTagResultData(context);
	}

	public UserTagNetEngine(Context context, boolean isRequestCity) {
		mHttpMethod = HTTP_GET;
		mResultData = new UserTagResultData(context, isRequestCity);
	}

	@Override
	protected String getCommand() {
		return "user_tags";
	}

}
