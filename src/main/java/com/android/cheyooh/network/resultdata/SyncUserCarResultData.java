/*
 * Parses the sync_cars reply into its own car list, read through getCarList, rather than the
 * inherited mCars. Each car element's attributes become a UserCarInfo marked local "1" and
 * appended to the list that the cars element opened.
 */
package com.android.cheyooh.network.resultdata;

import android.util.Xml;

import com.android.cheyooh.Models.UserCarInfo;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class SyncUserCarResultData extends BaseResultData {

	private static final String TAG = "SyncUserCarResultData";

	private List<UserCarInfo> mCarList;
	
	public List<UserCarInfo> getCarList() {
		return mCarList;
	}

	
	public SyncUserCarResultData() {
		mExpectPageType = "sync_cars";
	}

	@Override
	public boolean parseData(InputStream dateInput) {
		
		if (super.parseData(dateInput)) {

			try {
				
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(dateInput, "UTF-8");
				
				int event = parser.getEventType();
				while (event != XmlPullParser.END_DOCUMENT) {
					
					// The current event is examined before next() is called, so START_DOCUMENT
					// also passes through the switch, unlike the parsers that advance first.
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
							// A car element met before any cars element has no list to join. The
							// resulting exception ends in the catch and a false result.
							mCarList = new ArrayList<UserCarInfo>();
						} else if (tag.equals("car")) {
							UserCarInfo car = UserCarInfo.buildFromXmlMap(this.getXmlAttributes(parser));
							car.setLocal("1");
							mCarList.add(car);
						}
						break;
					}
					
					event = parser.next();

				}
				// Success needs only the end of the document and a passing info element. Any
				// exception instead falls through to the final false.
				return true;
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		

		return false;
	}
}
