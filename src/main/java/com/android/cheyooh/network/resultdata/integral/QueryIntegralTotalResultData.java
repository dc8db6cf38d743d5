/*
 * Parses the XML reply to a points-total query. After the info tag passes parseInfoTag, the total
 * and today attributes of the integral tag are kept as strings for the two getters.
 */
package com.android.cheyooh.network.resultdata.integral;

import android.util.Xml;

import com.android.cheyooh.network.resultdata.BaseResultData;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class QueryIntegralTotalResultData extends BaseResultData {

	/**
	 * Both fields stay null until an integral tag is read, and a missing attribute gives null. If
	 * several integral tags appear, the last one wins.
	 */
	private String totalIntegral;
	private String todayIntegral;
	public QueryIntegralTotalResultData(String CMD) {
		mExpectPageType = CMD;
	}

	@Override
	public boolean parseData(InputStream dateInput) {
		boolean result = false;
		if (!super.parseData(dateInput)) {
			// The base class check must pass first; if it returns false, both values keep what an
			// earlier parse stored.
			return result;
		}

		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(dateInput, "utf-8");
			int event = parser.getEventType();
			String tagName;
			while (event != XmlPullParser.END_DOCUMENT) {
				event = parser.next();
				tagName = parser.getName();
				switch (event) {
				case XmlPullParser.START_TAG:
					
					if (tagName.equals("info")) {
						Map<String, String> map = BaseResultData.getXmlAttributes(parser);
						if (!parseInfoTag(map)) {
							LogUtil.w("BaseResultData", "parseInfoTag error...");
							// An info failure returns false at once, though values from an
							// integral tag read before it remain.
							return false;
						}
					} else if (tagName.equals("integral")) {
						Map<String, String> map = BaseResultData.getXmlAttributes(parser);
						totalIntegral =map.get("total");
						todayIntegral =map.get("today");
					}
					break;
				}
			}

			// This is reached only after END_DOCUMENT; an exception is logged below and returns
			// false.
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e("QueryIntegralResultData", "parseXml error:" + e.toString());
		}

		return result;

	}
	
	public String getTodayIntegral(){
		return todayIntegral;
	}
	
	public String getTotalIntegral(){
		return totalIntegral;
	}
}
