/*
 * Parses a reply that lists ads. After the base guard, it pulls XML events from the stream and
 * checks the info element's type and error code through parseInfoTag, which also stores the reply
 * timestamp. It then turns each ad element's attributes into an AdvertisementModel. getAdModels
 * exposes the list once parseData has run.
 */
package com.android.cheyooh.network.resultdata;

import android.content.Context;
import android.util.Xml;

import com.android.cheyooh.Models.ad.AdvertisementModel;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class AdGeneralResultData extends BaseTimestampResultData {


	private ArrayList<AdvertisementModel> adModels;

	public AdGeneralResultData(Context context, String expectPageType) {

		super(context);

		this.mExpectPageType = expectPageType;

	}

	@Override
	public boolean parseData(InputStream dateInput) {
		// The base call only rejects a null stream and throws if no expected page type was set. It
		// reads nothing, so the parser below starts at the beginning of the stream.
		if (!super.parseData(dateInput)) {

			return false;

		}

		boolean result = false;

		try {

			XmlPullParser parser = Xml.newPullParser();

			parser.setInput(dateInput, "UTF-8");

			int event = parser.getEventType();

			while (event != XmlPullParser.END_DOCUMENT) {

				// The cancel flag set through setParseCanceled is checked once per event, so a
				// cancel ends parsing with false before the next event.
				if (isParseDataCanceled) {

					return false;

				}

				switch (event) {

				case XmlPullParser.START_DOCUMENT:

					break;

				case XmlPullParser.START_TAG:

					String tag = parser.getName();

					if (tag.equals(INFO_TAG)) {

						Map<String, String> map = this.getXmlAttributes(parser);

						if (this.parseInfoTag(map) == false) {

							LogUtil.w(TAG, "parseInfoTag error...");

							return false;

						}

						// The list is created only after info passes. If no info element is seen,
						// getAdModels stays null, and an ad element met first has no list and ends
						// in the catch with false.
						adModels = new ArrayList<AdvertisementModel>();

					} else if (tag.equals("ad")) {

						Map<String, String> map = this.getXmlAttributes(parser);
						adModels.add(AdvertisementModel.buildFromXmlMap(map));

					}

					break;

				case XmlPullParser.END_TAG:

					break;

				default:

					break;

				}

				event = parser.next();

			}

			result = true;

		} catch (Exception e) {

			e.printStackTrace();

			LogUtil.w("AskPriceResultData", "parseXml error:" + e.toString());

			result = false;

		}

		return result;

	}

	public ArrayList<AdvertisementModel> getAdModels() {

		return adModels;

	}

}
