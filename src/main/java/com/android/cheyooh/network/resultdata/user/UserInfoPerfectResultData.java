/*
 * Checks the reply to a profile-completion request. After the inherited parse passes, a pull
 * parser walks the stream and each info element's attributes go to the inherited info check, with
 * no other data kept.
 */
package com.android.cheyooh.network.resultdata.user;

import android.util.Xml;

import com.android.cheyooh.network.resultdata.BaseResultData;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class UserInfoPerfectResultData extends BaseResultData {

	private static final String TAG = "UserInfoPerfectResultData";

	/**
	 * The expected page type is fixed here rather than passed in by the caller.
	 */
	public UserInfoPerfectResultData() {
		mExpectPageType = "user_completeInfo";
	}

	@Override
	public boolean parseData(InputStream dateInput) {
		if (!super.parseData(dateInput) ) {
			return false;
		}
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(dateInput, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String tagName = parser.getName();
					if (tagName.equals("info")) {
						Map<String, String> map = getXmlAttributes(parser);
						if (!parseInfoTag(map)) {
							LogUtil.w(TAG, "parseInfoTag error...");
							return false;
						}
					}
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			// Exceptions return false, with only a stack trace printed.
			e.printStackTrace();
			return false;
		}
		return true;
	}

}
