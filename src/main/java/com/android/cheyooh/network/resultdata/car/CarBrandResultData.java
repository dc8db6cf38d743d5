/*
 * Parses the "carbrand" response into one flat list that mixes section headers and cars, ready for
 * a grouped list. The info tag must come first, because it creates the list. Each category tag
 * adds a header with type 0 and records the header's own index. Each following car tag copies that
 * index into belongTo. For example, if category A is at index 0 with two cars, the next category
 * sits at index 3, and its cars get belongTo 3.
 */
package com.android.cheyooh.network.resultdata.car;

import android.util.Xml;

import com.android.cheyooh.Models.car.CarMasterModel;
import com.android.cheyooh.network.resultdata.BaseResultData;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class CarBrandResultData extends BaseResultData {
	
	private static final String TAG = "CarBrandResultData";
	
	 private ArrayList<CarMasterModel> mCarBrandList;

	public ArrayList<CarMasterModel> getResultList() {
		return mCarBrandList;
	}
	 
	public CarBrandResultData() {
		mExpectPageType = "carbrand";
	}

	@Override
	public boolean parseData(InputStream dateInput) {
		if (!super.parseData(dateInput)) {
			return false;
		}
		
		try {
			boolean result = false;
			// Index of the latest category header. Cars that appear before any category get 0.
			int belongTo = 0;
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
							
							// Created here rather than in the constructor, so a category or car
							// before info throws and fails the parse. A second info tag would drop
							// the earlier entries.
							mCarBrandList = new ArrayList<CarMasterModel>();
						} else if (name.equals("category")) {
							CarMasterModel carModel;
							xmlMap = getXmlAttributes(parser);
							// The header's belongTo equals its own position in the list.
							belongTo = mCarBrandList.size();
							carModel = new CarMasterModel();
							carModel.setType(0);
							carModel.setName(xmlMap.get("name"));
							// Headers carry no picture.
							carModel.setPicUrl(null);
							carModel.setBrandId(xmlMap.get("id"));
							carModel.setBelongTo(belongTo);
							mCarBrandList.add(carModel);
						} else if (name.equals("car")) {
							CarMasterModel carModel;
							xmlMap = getXmlAttributes(parser);
							carModel = new CarMasterModel();
							boolean isCategoryTag = false;
							String type = xmlMap.get("type");
							// A car without a type attribute fails the whole parse, not just that
							// entry.
							if (type == null) {
								LogUtil.w(TAG, "There is no type info...");
								return false;
							}
							
							if(type.equals("category")) {
								isCategoryTag = true;
							}
							// category entries keep the model's default type
							if (!isCategoryTag) {
								carModel.setType(2);
							}
							
							carModel.setBrandId(xmlMap.get("id"));
							carModel.setName(xmlMap.get("name"));
							carModel.setPicUrl(xmlMap.get("pic"));
							carModel.setBelongTo(belongTo);
							mCarBrandList.add(carModel);
						}
						break;

					case XmlPullParser.END_TAG:
						break;
				}
			}
		// Null here means no info tag was seen.
		if (mCarBrandList == null) {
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
