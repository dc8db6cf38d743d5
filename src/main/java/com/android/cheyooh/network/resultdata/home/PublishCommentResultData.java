/*
 * Parses the XML reply to publishing a comment, where the only outcome is success or failure.
 * parseData runs the inherited parseData, checks the info element with parseInfoTag and ignores
 * every other element; this class adds no fields of its own.
 */
package com.android.cheyooh.network.resultdata.home;

import android.util.Xml;

import com.android.cheyooh.network.resultdata.BaseResultData;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class PublishCommentResultData extends BaseResultData {

	private static final String TAG = "PublishCommentResultData";

	public PublishCommentResultData(String mExpectPageType) {
		this.mExpectPageType = mExpectPageType;
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean parseData(InputStream dateInput) {
		if (!super.parseData(dateInput))
			return false;

		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(dateInput, "UTF-8");
			int event = parser.getEventType();

			while (event != XmlPullParser.END_DOCUMENT) {
				// Cancellation is checked before each parser event and ends the parse with false.
				if(this.isParseDataCanceled) {
                    return false;
                }
				switch (event) {
				case XmlPullParser.START_TAG:
					String name = parser.getName();

					// A rejected info element returns false at once, without reading the rest of
					// the stream.
					if (name.equals("info")) {
						Map<String, String> map = getXmlAttributes(parser);
						if (!parseInfoTag(map)) {
							LogUtil.w(TAG, "parseInfoTag error...");
							return false;
						}
					}
					break;
				}

				event = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.w(TAG, "parseXml error:" + e.toString());
			return false;
		}

		return true;
	}
}
