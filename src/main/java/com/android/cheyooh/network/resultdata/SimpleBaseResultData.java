/*
 * Checks a reply that carries nothing beyond its info element, for the command name passed to the
 * constructor. parseData returns true only when the stream reads to the end, every info element
 * passes parseInfoTag and no cancel was seen.
 */
package com.android.cheyooh.network.resultdata;

import android.util.Xml;

import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class SimpleBaseResultData extends BaseResultData {

	public SimpleBaseResultData(String cmd) {
		mExpectPageType = cmd;
	}
	
	@Override
	public boolean parseData(InputStream dateInput) {

		if (super.parseData(dateInput) == false) {

			return false;

		}

		boolean result = false;

		try {

			XmlPullParser parser = Xml.newPullParser();

			parser.setInput(dateInput, "UTF-8");

			int event = parser.getEventType();

			while (event != XmlPullParser.END_DOCUMENT) {

				if (isParseDataCanceled) {

					return false;

				}

				// next() is called before the switch, so the first event examined is the one after
				// START_DOCUMENT. END_DOCUMENT falls to default before the loop ends.
				event = parser.next();

				switch (event) {

				case XmlPullParser.START_TAG:

					String tag = parser.getName();

					if (tag.equals(INFO_TAG)) {

						Map<String, String> map = this.getXmlAttributes(parser);

						if (this.parseInfoTag(map) == false) {

							LogUtil.w(TAG, "parseInfoTag error...");

							return false;

						}
					}
					break;
				default:
					break;

				}

			}

			result = true;

		} catch (Exception e) {

			e.printStackTrace();

			LogUtil.w(TAG, "parseXml error:" + e.toString());

			result = false;

		}

		return result;

	}
	

}
