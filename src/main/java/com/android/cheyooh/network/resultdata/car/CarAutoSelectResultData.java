/*
 * Parses a paged series list into CarBrandModel items plus three paging counters. The base
 * parseData must accept the stream before this one clears any items left from an earlier parse and
 * walks the XML. The series_list tag supplies the totals, and each series tag adds one item built
 * by CarBrandModel.createCarDbBrandsItem from its attributes.
 */
package com.android.cheyooh.network.resultdata.car;

import android.util.Xml;

import com.android.cheyooh.Models.car.CarBrandModel;
import com.android.cheyooh.network.resultdata.BaseResultData;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class CarAutoSelectResultData extends BaseResultData {

	private List<CarBrandModel> mCarDbBrandsItems;
	/**
	 * The three paging counters are not reset at the start of parseData. A response without
	 * series_list keeps the values from a previous parse, or 0 if there was none.
	 */
	private int mCurrentPage = 0;
	private int mTotalPages = 0;
	private int mListTotal = 0;
	
	public CarAutoSelectResultData(String expectPageType) {
		mCarDbBrandsItems = new ArrayList<CarBrandModel>();
		mExpectPageType = expectPageType;
	}
	
	public List<CarBrandModel> getCarDbBrandsItems(){
		return mCarDbBrandsItems;
	}
	
	@Override
	public boolean parseData(InputStream dateInput) {
		if (!super.parseData(dateInput)) {
			return false;
		}
		
		// Clearing the list lets the same instance be parsed again without mixing old and new
		// items.
		if (null != mCarDbBrandsItems && mCarDbBrandsItems.size()>0) {
			mCarDbBrandsItems.clear();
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
				
				switch (event) {
					case XmlPullParser.START_DOCUMENT:
						break;
						
					case XmlPullParser.START_TAG:
						String name = parser.getName();
						// Attributes are read for every start tag so that the series_list and
						// series branches can share them.
						Map<String, String> attr = getXmlAttributes(parser);
						if (name.equals("info")) {
							xmlMap = getXmlAttributes(parser);
							if (!parseInfoTag(xmlMap)) {
								LogUtil.w("BaseResultData", "parseInfoTag error...");
								return false;
							}
						} else if (name.equals("series_list")) {
							if (mCarDbBrandsItems == null) {
								mCarDbBrandsItems = new ArrayList<CarBrandModel>();
							}
							// total, currentPage and totalPage must all be integers. A missing or
							// non-numeric value throws, and the parse fails.
							mListTotal = Integer.parseInt(attr.get("total"));
							mCurrentPage= Integer.parseInt(attr.get("currentPage"));
							mTotalPages= Integer.parseInt(attr.get("totalPage"));
						} else if (name.equals("series")) {
							CarBrandModel agencyOrderModel = CarBrandModel.createCarDbBrandsItem(attr);
							// A series tag that comes before series_list still works, because the
							// list exists from the constructor onward.
							mCarDbBrandsItems.add(agencyOrderModel);
						}
						break;

					case XmlPullParser.END_TAG:
						break;
				}
				event = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.w("CommontsResultData", "parseXml error:" + e.toString());
			return false;
		}
		return true;
	}

	public int getCurrentPage(){
		return mCurrentPage;
	}
	
	public int getTotalPages(){
		return mTotalPages;
	}
	
	public int getListTotal(){
		return mListTotal;
	}
}
