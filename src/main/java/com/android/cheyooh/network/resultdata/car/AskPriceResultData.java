/*
 * Parses an ask-price response: it checks the info tag and captures an optional advertisement from
 * an ad tag. The base parseData must accept the stream first. After that, one pull-parser pass
 * reads the tags in document order, and getActivityModel exposes whatever ad was found.
 */
package com.android.cheyooh.network.resultdata.car;

import android.util.Xml;

import com.android.cheyooh.Models.ad.AdvertisementModel;
import com.android.cheyooh.network.resultdata.BaseResultData;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class AskPriceResultData extends BaseResultData{

	public AskPriceResultData(String expectPageType) {
		mExpectPageType = expectPageType;
	}
	
	/**
	 * Null until an ad tag is parsed. Each later ad tag replaces it, so the last one wins.
	 */
	private AdvertisementModel activityModel;
	@Override
	public boolean parseData(InputStream dateInput) {
		
		if (!super.parseData(dateInput)) {
			return false;
		}
		
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(dateInput, "UTF-8");
			
			int event = parser.getEventType();
			Map<String, String> xmlMap = null;
			while (event != XmlPullParser.END_DOCUMENT) {
				if (isParseDataCanceled) {
					return false;
				}
				
				// Unlike the other parsers here, next() is called at the end of the loop, so the
				// first event seen is START_DOCUMENT.
				switch (event) {
					case XmlPullParser.START_DOCUMENT:
						break;
						
					case XmlPullParser.START_TAG:
						String name = parser.getName();
						getXmlAttributes(parser);
						if (name.equals("info")) {
							xmlMap = getXmlAttributes(parser);
							if (!parseInfoTag(xmlMap)) {
								LogUtil.w("BaseResultData", "parseInfoTag error...");
								return false;
							}
						} else if (name.equals("ad")){
							xmlMap = getXmlAttributes(parser);
							activityModel = new AdvertisementModel();
							activityModel.setTitle(xmlMap.get("name"));
							activityModel.setLinkUrl(xmlMap.get("webUrl"));
						}
						break;

					case XmlPullParser.END_TAG:
						break;
				}
				event = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.w("AskPriceResultData", "parseXml error:" + e.toString());
			return false;
		}
		// Returns true whether or not an ad tag was present.
		return true;
	}
	
	public AdvertisementModel getActivityModel() {
		return activityModel;
	}
}
