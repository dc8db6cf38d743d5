/*
 * Parses an XML response listing advertisement entries into AdvertisementModel objects. Each
 * constructor fixes the expected page type: the no-argument one uses "ad_home_produce_ads" and the
 * other takes a command string. parseData runs the inherited parseData first. It then sends info
 * attributes to parseInfoTag and builds one model per ad element with
 * AdvertisementModel.buildFromXmlMap, and getmGoodsList returns that list.
 */
package com.android.cheyooh.network.resultdata.home;

import android.util.Xml;

import com.android.cheyooh.Models.ad.AdvertisementModel;
import com.android.cheyooh.network.resultdata.BaseResultData;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class ProduceResultData extends BaseResultData{  
	
	/**
	 * Stays null until a category element is seen, so it is null when the response has no
	 * category.
	 */
	private ArrayList<AdvertisementModel> mGoodsList = null;
	
	public ProduceResultData() {
		mExpectPageType = "ad_home_produce_ads";
	}
	
	public ProduceResultData(String cmd) {
		super();
		mExpectPageType = cmd;
	}
	
	public ArrayList<AdvertisementModel> getmGoodsList() {
		return mGoodsList;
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
                switch (event) {
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();

                        if (name.equals("info")) {
                        	Map<String, String> map = getXmlAttributes(parser);
                            if (!parseInfoTag(map)) {
                                LogUtil.w("BaseResultData",
                                          "parseInfoTag error...");
                                return false;
                            }
                        }else if (name.equals("category")) {
							// The attribute map is read but discarded. Each category element
							// creates a new empty list, so ad elements must follow a category and
							// only the last category's ads remain.
							getXmlAttributes(parser);
							mGoodsList = new ArrayList<AdvertisementModel>();
						}else if (name.equals("ad")) {
                            AdvertisementModel mGoods = AdvertisementModel.buildFromXmlMap(getXmlAttributes(parser));
                            mGoodsList.add(mGoods);
                        }
                        break;
                }

                event = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("BaseResultData", "parseXml error:" + e.toString());
            return false;
        }

        return true;
	}
}
