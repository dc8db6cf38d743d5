/*
 * Parses the XML reply that reports whether the user has signed in. The info tag goes through
 * parseInfoTag, and the code attribute of a success tag sets isSigned, which the isSigned() method
 * returns.
 */
package com.android.cheyooh.network.resultdata.integral;

import android.util.Xml;

import com.android.cheyooh.network.resultdata.BaseResultData;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class IntegralIsSignResultData extends BaseResultData {
	/**
	 * This starts false and keeps its last value if a parse contains no success tag.
	 */
	boolean isSigned;
	public IntegralIsSignResultData(String CMD) {
		mExpectPageType = CMD;
	}
	@Override
	public boolean parseData(InputStream dateInput) {
		boolean result = false;
		if (!super.parseData(dateInput)) {
			// The base class check must pass first; if it returns false, isSigned keeps its
			// previous value.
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
							return result;
						}
					} else if (tagName.equals("success")) {
						Map<String, String> map = BaseResultData.getXmlAttributes(parser);
						// A code of "0" means not signed, and any other value, such as "1", sets
						// isSigned to true. If several success tags appear, the last one decides.
						String code = map.get("code");
						if(code.equals("0"))
							isSigned =false;
						else
							isSigned=true;
					}
					break;
				}
			}

			// This is reached only after END_DOCUMENT; an exception is logged below and returns
			// false, with isSigned as far as it was set.
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e("AddIntegralResultData", "parseXml error:" + e.toString());
		}

		return result;

	}
	
	public boolean isSigned(){
		return isSigned;
	}
}
