/*
 * Parses a verification-code reply for the command passed to the constructor. It reads the phone
 * and captcha attributes of the code element for getPhone and getCaptcha. If the info element does
 * not match that command or carries no numeric error code, parseData returns false.
 */
package com.android.cheyooh.network.resultdata;

import android.util.Xml;

import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class MessageVerifyResultData extends BaseResultData{
	
	String phone;
	String captcha;
	public MessageVerifyResultData(String command) {
		super();
		mExpectPageType = command;
	}

	@Override
	public boolean parseData(InputStream dateInput) {
		if (super.parseData(dateInput) == false) {
			return false;
		}

		boolean result = false;

		try {

			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(dateInput, "utf-8");

			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {

				// Advancing first means the START_DOCUMENT case is never reached. The name is read
				// before the switch and is null for document and text events, but it is used only
				// on START_TAG.
				eventType = parser.next();

				String tag = parser.getName();

				switch (eventType) {

				case XmlPullParser.START_DOCUMENT:
					break;

				case XmlPullParser.START_TAG:
					if (tag.equals(INFO_TAG)) {
						Map<String, String> map = this.getXmlAttributes(parser);
						if (parseInfoTag(map) == false) {

							LogUtil.w(TAG, "parseInfoTag error...");

							return false;

						}
					}
					else if (tag.equals("code")) {
						Map<String, String> map = this.getXmlAttributes(parser);
						// Either field stays null when its attribute is absent, and a second code
						// element overwrites both.
						phone = map.get("phone");
						captcha = map.get("captcha");
					}
					break;

				case XmlPullParser.END_TAG:
					break;

				default:

					break;

				}

			}

			result = true;

		} catch (Exception e) {

			e.printStackTrace();

			LogUtil.e("MessageVerifyResultData", "parseXml error:" + e.toString());

			result = false;

		}

		return result;
		
	}
	
	public String getPhone() {
		return phone;
	}
	
	public String getCaptcha() {
		return captcha;
	}

}
