/*
 * Parses a master-brand response into a flat list of group headers and brand rows for a grouped
 * list. It extends the timestamp-aware base class. The info tag creates the list, so it must come
 * before any group or brand tag. Otherwise the add throws and the parse returns false. Each group
 * tag adds a header with type 1 whose belongTo is its own index, and each brand tag adds a row
 * with type 0 that copies the latest group's index. For example, group A at index 0 with three
 * brands puts group B at index 4.
 */
package com.android.cheyooh.network.resultdata.car;

import android.content.Context;
import android.util.Xml;

import com.android.cheyooh.Models.car.CarBrandModel;
import com.android.cheyooh.network.resultdata.BaseTimestampResultData;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class CarMasterBrandResultData extends BaseTimestampResultData {
	private static final String TAG = "CarMasterBrandResultData";
	
	 /**
	  * Null until an info tag is parsed. getResultList returns it as is.
	  */
	 private ArrayList<CarBrandModel> mCarBrandListData;

	public ArrayList<CarBrandModel> getResultList() {
		return mCarBrandListData;
	}
	 
	/**
	 * Only cmd is kept, as the expected page type. The id argument is not stored.
	 */
	public CarMasterBrandResultData(Context c,String cmd,String id) {
		super(c);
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
			// Brands that appear before any group keep belongTo 0.
			int belongTo = 0;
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
							
							// A second info tag would replace the list and drop the entries
							// collected so far.
							mCarBrandListData = new ArrayList<CarBrandModel>();
						} else if (name.equals("group")) {
							xmlMap = getXmlAttributes(parser);
							CarBrandModel carBrandModle = new CarBrandModel();
							belongTo = mCarBrandListData.size();
							carBrandModle.setType(1);
							carBrandModle.setBelongTo(belongTo);
							String brandName = xmlMap.get("name");
							carBrandModle.setName(brandName);
							mCarBrandListData.add(carBrandModle);
						} else if (name.equals("brand")) {
							xmlMap = getXmlAttributes(parser);
							CarBrandModel carBrandModle = new CarBrandModel();
							carBrandModle.setType(0);
							// Brand rows read csShowName, csID, pic and price_range. A missing
							// attribute leaves that field null rather than failing.
							carBrandModle.setName(xmlMap.get("csShowName"));
							carBrandModle.setPic(xmlMap.get("pic"));
							carBrandModle.setId(xmlMap.get("csID"));
							carBrandModle.setPriceRange(xmlMap.get("price_range"));
							carBrandModle.setBelongTo(belongTo);
							mCarBrandListData.add(carBrandModle);
						} 
						break;

					case XmlPullParser.END_TAG:
						break;
				}
			}
			// Null here means no info tag was seen, so the parse fails.
			if (mCarBrandListData == null) {
				LogUtil.w(TAG, "mCarList is null...");
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.w(TAG, "parseXml error:" + e.toString());
			return false;
		}
		
		return true;
	}
}
