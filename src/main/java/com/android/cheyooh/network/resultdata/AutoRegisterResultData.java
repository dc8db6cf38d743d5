/*
 * Parses the reply to the register command. The info element is checked against the fixed type
 * "register", and the uid attribute of the register element becomes the id returned by
 * getUserAutoRegisterId.
 */
package com.android.cheyooh.network.resultdata;

import android.content.Context;
import android.util.Xml;

import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class AutoRegisterResultData extends BaseResultData {

	private static final String TAG = "AutoRegisterResultData";

	private String mUserId = null;
	Context mContext;

	public String getUserAutoRegisterId() {

		return mUserId;

	}

	public AutoRegisterResultData(Context context) {

		this.mContext = context;

		// Fixing the type here makes parseInfoTag reject any reply whose info type is not
		// "register".
		this.mExpectPageType = "register";

	}

	@Override
	public boolean parseData(InputStream dateInput) {

		if (super.parseData(dateInput) == false) {

			return false;

		}

		boolean result = false;

		try {

			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(dateInput, "UTF-8");

			int event = parser.getEventType();

			while (event != XmlPullParser.END_DOCUMENT) {

				if (isParseDataCanceled) {

					return false;

				}

				// next() runs before the switch, so the initial START_DOCUMENT event is never
				// examined. END_DOCUMENT passes through the default branch before the loop
				// condition stops the loop.
				event = parser.next();

				switch (event) {

				case XmlPullParser.START_DOCUMENT:

					break;

				case XmlPullParser.START_TAG:

					String tag = parser.getName();

					if (tag.equals(INFO_TAG)) {

						Map<String, String> map = this.getXmlAttributes(parser);

						if (this.parseInfoTag(map) == false) {

							LogUtil.w(TAG, "parseInfoTag error...");

							return false;

						}

					} else if (tag.equals("register")) {

						Map<String, String> map = this.getXmlAttributes(parser);

						// Stays null if the register element lacks uid or never appears. A later
						// register element overwrites an earlier one.
						mUserId = map.get("uid");

					}

					break;

				case XmlPullParser.END_TAG:

					break;

				default:

					break;

				}

			}

			// True means the XML was read to the end without a failing info check, whether or not
			// a uid was found.
			result = true;

		} catch (Exception e) {

			e.printStackTrace();

			LogUtil.w(TAG, "parseXml error:" + e.toString());

			result = false;

		}

		return result;

	}

}
