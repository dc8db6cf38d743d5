/*
 * Parses the XML reply to an add-points request, where only the info tag matters. parseData passes
 * the tag's attributes to parseInfoTag and returns true once the document ends without that check
 * failing or an exception.
 */
package com.android.cheyooh.network.resultdata.integral;

import android.util.Xml;

import com.android.cheyooh.network.resultdata.BaseResultData;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class AddIntegralResultData extends BaseResultData {

	public AddIntegralResultData(String CMD) {
		mExpectPageType = CMD;
	}

	@Override
	public boolean parseData(InputStream dateInput) {
		boolean result = false;
		if (!super.parseData(dateInput)) {
			return result;
		}

		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(dateInput, "utf-8");
			int event = parser.getEventType();
			String tagName;
			// The loop advances before reading the tag name, so the first event examined is the
			// one after the start of the document. getName may be null on non-tag events, but it
			// is only compared under START_TAG.
			while (event != XmlPullParser.END_DOCUMENT) {
				event = parser.next();
				tagName = parser.getName();
				switch (event) {
				case XmlPullParser.START_TAG:
					
					if (tagName.equals("info")) {
						Map<String, String> map = BaseResultData.getXmlAttributes(parser);
						if (!parseInfoTag(map)) {
							LogUtil.w("BaseResultData", "parseInfoTag error...");
							return result;
						}
					}
					break;
				}
			}

			// This is reached when END_DOCUMENT is read with no info failure; any exception is
			// logged below and returns false.
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e("AddIntegralResultData", "parseXml error:" + e.toString());
		}

		return result;

	}

}
