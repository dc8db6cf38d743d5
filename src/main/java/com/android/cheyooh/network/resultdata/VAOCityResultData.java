/*
 * Reads a response that has a timestamp, stops at its info tag, and records the server timestamp
 * in preferences. parseData skips tags until info, hands the tag's attributes to the overridden
 * parseInfoTag, and then returns at once. A document that has no info tag, is canceled, or throws
 * while parsing yields false.
 */
package com.android.cheyooh.network.resultdata;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.android.cheyooh.util.LogUtil;
import com.android.cheyooh.util.PrefTools;

import java.io.InputStream;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class VAOCityResultData extends BaseTimestampResultData {

	private static final String TAG = "VAOCityResultData";
	
	private Context mContext;
	
	/**
	 * cmd is both the expected page type and the preference key under which the timestamp is
	 * stored.
	 */
	public VAOCityResultData(Context context, String cmd) {
		super(context);
		mContext = context;
		mExpectPageType = cmd;
	}

	@Override
	public boolean parseData(InputStream dateInput) {
		if (!super.parseData(dateInput)) {
			return false;
		}
		
		try {
			boolean result = false;
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(dateInput, "UTF-8");
			
			int event = parser.getEventType();
			Map<String, String> xmlMap = null;
			while (event != XmlPullParser.END_DOCUMENT) {
				if (isParseDataCanceled) {
					return false;
				}
				
				event = parser.next();
				switch (event) {
					case XmlPullParser.START_DOCUMENT:
						break;
						
					case XmlPullParser.START_TAG:
						String name = parser.getName();
						
						if (name.equals("info")) {
							xmlMap = getXmlAttributes(parser);
							result = parseInfoTag(xmlMap);
							if (!result) {
								LogUtil.w(TAG, "parseInfoTag error...");
								return false;
							}
							// Any tags after info are never read. Success also needs an error code
							// of zero.
							return getErrorCode() == 0;
						}
						break;

					case XmlPullParser.END_TAG:
						break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.w(TAG, "parseXml error:" + e.toString());
			return false;
		}
		// no info tag was found
		return false;
	}
	
	@Override
	protected boolean parseInfoTag(Map<String, String> xmlMap) {
		boolean parseRet = super.parseInfoTag(xmlMap);
		if (!parseRet) {
			return parseRet;
		} else {
			String timestamp = getTimeStamp(xmlMap);
			boolean hasUpdate = hasUpdate(xmlMap);
			if (hasUpdate) {
				if(!TextUtils.isEmpty(timestamp)) {
					PrefTools.setTimestamp(mContext, mExpectPageType, timestamp);
				} else {
					return false;
				}
			} else {
				if (!TextUtils.isEmpty(timestamp) && timestamp.equals("0")) {
					return true;
				} else {
					return false;
				}
			}
		}
		return true;
	}
}
