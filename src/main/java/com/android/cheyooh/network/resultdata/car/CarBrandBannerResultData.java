/*
 * Parses a banner response into a list of AdvertisementModel entries. The base parseData must
 * accept the stream first. Then each banner tag's attributes go through buildAdvertisementModel
 * and are added to a list that is created on first use. The parse counts as successful only if at
 * least one banner tag appeared, and getResultList returns that list.
 */
package com.android.cheyooh.network.resultdata.car;

import android.content.Context;
import android.util.Xml;

import com.android.cheyooh.Models.ad.AdvertisementModel;
import com.android.cheyooh.network.resultdata.BaseResultData;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class CarBrandBannerResultData extends BaseResultData {
	private static final String TAG = "CarDbBrandsResultData";
	
	 /**
	  * Stays null until the first banner tag, so it is null after a failed or banner-less parse.
	  */
	 private ArrayList<AdvertisementModel> mBannerAdData;

	public ArrayList<AdvertisementModel> getResultList() {
		return mBannerAdData;
	}
	 
	public CarBrandBannerResultData(Context context,String cmd) {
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
						} else if (name.equals("banner")) {
							if (mBannerAdData == null) {
								mBannerAdData = new ArrayList<AdvertisementModel>();
							}
							Map<String,String> map = getXmlAttributes(parser);
							AdvertisementModel adsModel = buildAdvertisementModel(map);
							if (adsModel != null) {
								mBannerAdData.add(adsModel);
							}
						}
						break;

					case XmlPullParser.END_TAG:
						break;
				}
			}
		// With no banner tag the list is still null, and the whole parse is reported as failed.
		if (mBannerAdData == null) {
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
	
	/**
	 * Maps the picUrl, clickUrl and id attributes onto the ad. A type of "3" sets click type 1,
	 * and any other present type sets 0. When type is absent, the model's own default is left in
	 * place.
	 */
	private AdvertisementModel buildAdvertisementModel(
			Map<String, String> map) {
		AdvertisementModel ad = new AdvertisementModel(); 
		ad.setPicUrl(map.get("picUrl"));
		ad.setLinkUrl(map.get("clickUrl"));
		ad.setAdId(map.get("id"));
		String adTypeStr = map.get("type");
		if(adTypeStr != null){
			if(adTypeStr.equals("3")){
				ad.setClickType(1);
			}else {
				ad.setClickType(0);
			}
		}
		return ad;
	}
}
