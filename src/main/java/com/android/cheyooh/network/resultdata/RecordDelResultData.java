/*
 * Parses the reply to the delete_note_v3 command, where the only content read is the info
 * element's type, error code and detail.
 */
package com.android.cheyooh.network.resultdata;

import android.util.Xml;

import java.io.InputStream;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class RecordDelResultData extends BaseResultData {

	private static final String CMD = "delete_note_v3";
	private static final String INFO_TAG = "info";
	
	public RecordDelResultData() {
		mExpectPageType = CMD;
	}
	
	@Override
	public boolean parseData(InputStream dateInput) {

		if (super.parseData(dateInput)) {
		
			try {
				
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(dateInput, "UTF-8");
				
				int event = parser.getEventType();
				while (event != XmlPullParser.END_DOCUMENT) {
					
					if (isParseDataCanceled) {
						return false;
					}
					
					event = parser.next();
					
					switch (event) {
					case XmlPullParser.START_TAG:
					
						String tag = parser.getName();
						if (tag.equals(INFO_TAG)) {
							Map<String, String> map = getXmlAttributes(parser);
							// Parsing stops at the first info element and its check decides the
							// result, so anything after it is never read.
							return parseInfoTag(map);
						}
						break;
					}
				}
				
				// Reaching the end without an info element returns true. An exception or a failed
				// base guard falls through to false.
				return true;
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		
		return false;
	}
}
