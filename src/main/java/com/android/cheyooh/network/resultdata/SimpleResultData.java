/*
 * Parses a reply holding the user's car list into the inherited mCars, which callers read through
 * getCars. After the info check against the type given to the constructor, a cars element starts a
 * fresh list. Each car element is then built into a UserCarInfo from its attributes and marked
 * local "1".
 */
package com.android.cheyooh.network.resultdata;

import android.util.Xml;

import com.android.cheyooh.Models.UserCarInfo;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class SimpleResultData extends BaseResultData {

	private static final String TAG = "SimpleResultData";
	
	public SimpleResultData(String expectType) {
		this.mExpectPageType = expectType;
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

					} else if (tag.equals("cars")) {

						// A second cars element replaces the list and drops the cars read before
						// it. Without any cars element, mCars keeps whatever value it held before
						// parsing.
						mCars = new ArrayList<UserCarInfo>();

					} else if (tag.equals("car")) {

						UserCarInfo car = UserCarInfo
								.buildFromXmlMap(this.getXmlAttributes(parser));

						// Each car from this reply is flagged local with "1" before it is added.
						car.setLocal("1");

						mCars.add(car);

					}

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
