/*
 * Checks a card recharge response by validating its info element through the base class, and
 * extracts nothing else. parseData returns true when the base check passes and the info element is
 * valid or absent. It returns false on a bad info element or on any parse exception.
 */
package com.android.cheyooh.network.resultdata.card;

import android.util.Xml;

import com.android.cheyooh.network.resultdata.BaseResultData;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class CardRechargeResultData extends BaseResultData {

	public CardRechargeResultData(String cmd) {
		super();
		mExpectPageType = cmd;
	}

	@Override
	public boolean parseData(InputStream dateInput) {
		if (!super.parseData(dateInput)) {
			return false;
		}
		try {
			XmlPullParser pullParser = Xml.newPullParser();
			pullParser.setInput(dateInput, "utf-8");

			int eventType = pullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				eventType = pullParser.next();
				// getName is null for text events, but the name is only compared under START_TAG,
				// where it is set.
				String tag = pullParser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if (tag.equals("info")) {
						Map<String, String> attrs = getXmlAttributes(pullParser);
						if (!parseInfoTag(attrs)) {
							LogUtil.w("BaseResultData", "parseInfoTag error...");
							return false;
						}
					}
					break;
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e("CardRechargeResultData",
					"parseXml error:" + e.toString());
		}
		return false;
	}

}
