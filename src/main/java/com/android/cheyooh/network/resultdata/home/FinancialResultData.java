/*
 * Parses the financial page ad response into three groups: a map of credit ad lists keyed by
 * category title, a list of picture ads, and a map of insurance ad lists keyed by listing title.
 * One shared buffer, created at the info element, collects ad elements as they arrive. When a
 * category, first_pic_ad or listing element closes, its contents move into the matching group and
 * the buffer is cleared. The info element therefore has to come first, and the getters return null
 * for any group the response lacks.
 */
package com.android.cheyooh.network.resultdata.home;

import android.util.Xml;

import com.android.cheyooh.Models.ad.AdvertisementModel;
import com.android.cheyooh.network.resultdata.BaseResultData;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class FinancialResultData extends BaseResultData {
	private HashMap<String, ArrayList<AdvertisementModel>> mCreditMap = null;
	private ArrayList<AdvertisementModel> mPicAdList = null;
	private HashMap<String, ArrayList<AdvertisementModel>> mInsuranceMap;
	/**
	 * Buffer of ads since the last group closed; an ad outside any group element stays here and is
	 * flushed into whichever group closes next.
	 */
	private ArrayList<AdvertisementModel> list = null;

	public FinancialResultData() {
		super();
		mExpectPageType="ad_financial_ads";
	}
	
	public FinancialResultData(String cmd) {
		super();
		mExpectPageType = cmd;
	}
	
	public HashMap<String, ArrayList<AdvertisementModel>> getmCreditMap() {
		return mCreditMap;
	}

	public ArrayList<AdvertisementModel> getmPicAdList() {
		return mPicAdList;
	}

	public HashMap<String, ArrayList<AdvertisementModel>> getmInsuranceMap() {
		return mInsuranceMap;
	}

	@Override
	public boolean parseData(InputStream dateInput) {
		boolean isSuccess = false;
		if (super.parseData(dateInput)) {

			try {
				XmlPullParser pullParser = Xml.newPullParser();
				pullParser.setInput(dateInput, "UTF-8");
				int eventType = pullParser.getEventType();
				String title = null;
				
				
				while (eventType != XmlPullParser.END_DOCUMENT) {
					eventType = pullParser.next();
					String addTag = pullParser.getName();
					
					// 开始解析标签
					switch (eventType) {
					case XmlPullParser.START_TAG:
						if (addTag.equals("info")) {
							Map<String, String> attrs = getXmlAttributes(pullParser);
							boolean infoSuccess = parseInfoTag(attrs);
							if (!infoSuccess) {
								LogUtil.w("BaseResultData", "parseInfoTag error...");
								return isSuccess;
							}
							list = new ArrayList<AdvertisementModel>();
						} else if (addTag.equals("category")) {
							Map<String, String> attrs = getXmlAttributes(pullParser);
							// The map is made once, so every category's entries are kept.
							if (mCreditMap == null)
								mCreditMap = new HashMap<String, ArrayList<AdvertisementModel>>();
							title = attrs.get("title");
						} else if (addTag.equals("first_pic_ad")) {
							mPicAdList = new ArrayList<AdvertisementModel>();
						} else if (addTag.equals("listing")) {
							Map<String, String> attrs = getXmlAttributes(pullParser);
							if (mInsuranceMap == null)
								mInsuranceMap = new HashMap<String, ArrayList<AdvertisementModel>>();
							// title holds only the latest category or listing title, so each
							// closing group is stored under the title opened last.
							title = attrs.get("title");
						} else if (addTag.equals("ad")) {
							Map<String, String> attrs = getXmlAttributes(pullParser);
							AdvertisementModel model = AdvertisementModel
									.buildFromXmlMap(attrs);
							list.add(model);
						}
						break;
					case XmlPullParser.END_TAG:
						if (addTag.equals("category")) {
							// Stores a copy because the buffer is cleared next; a second category
							// with the same title replaces the earlier entry.
							mCreditMap.put(title,
									new ArrayList<AdvertisementModel>(list));
							list.clear();
						} else if (addTag.equals("first_pic_ad")) {
							// Picture ads go into the list made when first_pic_ad opened.
							mPicAdList.addAll(list);
							list.clear();
						} else if (addTag.equals("listing")) {
							mInsuranceMap.put(title,
									new ArrayList<AdvertisementModel>(list));
							list.clear();
						}
						break;
					}
				}
				isSuccess = true;
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.e("BaseResultData", "parseXml error:" + e.toString());
			}
		}
		return isSuccess;
	}

}
