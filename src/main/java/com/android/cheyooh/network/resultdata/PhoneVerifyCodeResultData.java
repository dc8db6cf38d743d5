/*
 * Parses the response to a phone verification code request into one PhoneVerifyCode object. The
 * info element is validated by the base parseInfoTag and creates an empty PhoneVerifyCode. A later
 * code element replaces it with one built from its attributes.
 */
package com.android.cheyooh.network.resultdata;

import android.util.Xml;

import com.android.cheyooh.Models.PhoneVerifyCode;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class PhoneVerifyCodeResultData extends BaseResultData {

	private PhoneVerifyCode verifyCode;

	public PhoneVerifyCodeResultData(String expectPageType) {
		this.mExpectPageType = expectPageType;
	}

	@Override
	public boolean parseData(InputStream dateInput) {
		// True only once the loop reaches END_DOCUMENT; an exception leaves it false.
		boolean iReturn = false;
		if (!super.parseData(dateInput))
			iReturn = false;
		else {
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(dateInput, "UTF-8");
				int eventType = parser.getEventType();
				String tagName;

				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (isParseDataCanceled) {
						return false;
					}

					Map<String, String> map;

					switch (eventType) {

					case XmlPullParser.START_TAG:
						tagName = parser.getName();
						map = this.getXmlAttributes(parser);
						if (tagName.equals("info")) {
							map = this.getXmlAttributes(parser);
							if (!parseInfoTag(map)) {
								LogUtil.w("BaseResultData", "parseInfoTag error...");
								return false;
							}
							// If no code element follows, getVerifyCode returns this empty object;
							// with no info element it returns null.
							verifyCode = new PhoneVerifyCode();
						} else if (tagName.equals("code")) {
							verifyCode = PhoneVerifyCode.buildFromXmlMap(map);
						}
						break;

					}

					// Advancing after the switch lets the current event, including the first one,
					// be handled before moving on.
					eventType = parser.next();

				}
				iReturn = true;
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.w("AskPriceResultData",
						"parseXml error:" + e.toString());
			}
		}

		return iReturn;

	}

	public PhoneVerifyCode getVerifyCode() {
		return verifyCode;
	}

}
