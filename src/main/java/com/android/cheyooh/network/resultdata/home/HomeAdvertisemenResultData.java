/*
 * Parses the home page ad response into nine ad lists, one per layout slot, such as the top
 * banner, hot icons, picture ads, text links and puzzle ads. parseData validates through the base
 * class, then walks the XML with one shared buffer that the info element creates. Ad elements are
 * appended to the buffer. Each slot element's opening tag creates an empty list for that slot, and
 * its closing tag moves the buffer into that list and clears it. Slots missing from the response
 * leave their getters returning null.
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

public class HomeAdvertisemenResultData extends BaseResultData {

	private static final String TAG = HomeAdvertisemenResultData.class.getSimpleName();
	/**
	 * Each slot list is created at its opening tag and filled at its closing tag, so a slot
	 * element appearing twice keeps only the second one's ads.
	 */
	private ArrayList<AdvertisementModel> mTopBannerList = null;
	private ArrayList<AdvertisementModel> mHotIconList = null;
	private ArrayList<AdvertisementModel> mFirstPicList;
	private ArrayList<AdvertisementModel> mCommonIconList = null;
	private ArrayList<AdvertisementModel> mThreeItemList = null;
	private ArrayList<AdvertisementModel> mSecondPicList;
	private ArrayList<AdvertisementModel> mLeftRightList = null;
	private ArrayList<AdvertisementModel> mTextLinkList = null;
	private ArrayList<AdvertisementModel> mPuzzleList = null;
	/**
	 * Shared buffer of ads since the last slot closed; because every closing tag clears it, each
	 * slot receives only the ads read since the previous slot closed.
	 */
	private ArrayList<AdvertisementModel> list = null;

	public HomeAdvertisemenResultData() {
		super();
		mExpectPageType = "ad_home_ads";
	}

	public HomeAdvertisemenResultData(String cmd) {
		super();
		mExpectPageType = cmd;
	}

	public ArrayList<AdvertisementModel> getmPuzzleList() {
		return mPuzzleList;
	}

	public ArrayList<AdvertisementModel> getmTextLinkList() {
		return mTextLinkList;
	}

	public ArrayList<AdvertisementModel> getmLeftRightList() {
		return mLeftRightList;
	}

	public ArrayList<AdvertisementModel> getmThreeItemList() {
		return mThreeItemList;
	}

	public ArrayList<AdvertisementModel> getmSecondPicList() {
		return mSecondPicList;
	}

	public ArrayList<AdvertisementModel> getmCommonIconList() {
		return mCommonIconList;
	}

	public ArrayList<AdvertisementModel> getmFirstPicList() {
		return mFirstPicList;
	}

	public ArrayList<AdvertisementModel> getmTopBannerList() {
		return mTopBannerList;
	}

	public ArrayList<AdvertisementModel> getmHotIconList() {
		return mHotIconList;
	}

	@Override
	public boolean parseData(InputStream dateInput) {
		boolean isSuccess = false;
		if (super.parseData(dateInput)) {

			try {
				XmlPullParser pullParser = Xml.newPullParser();
				pullParser.setInput(dateInput, "UTF-8");
				int eventType = pullParser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					// next() runs before the switch, so the first event handled is the one after
					// START_DOCUMENT.
					eventType = pullParser.next();
					String addTag = pullParser.getName();
					// 开始解析标签
					switch (eventType) {
					case XmlPullParser.START_TAG:
						if (addTag.equals("info")) {
							Map<String, String> attrs = getXmlAttributes(pullParser);
							if (!parseInfoTag(attrs)) {
								LogUtil.w(TAG, "parseInfoTag error...");
								return isSuccess;
							}
							// Must come before any slot or ad element, since adding to or draining
							// a null buffer throws and makes parseData return false.
							list = new ArrayList<AdvertisementModel>();
						} else if (addTag.equals("top_banner")) {
							mTopBannerList = new ArrayList<AdvertisementModel>();
						} else if (addTag.equals("hot_icon")) {
							mHotIconList = new ArrayList<AdvertisementModel>();
						} else if (addTag.equals("first_pic_ad")) {
							mFirstPicList = new ArrayList<AdvertisementModel>();
						} else if (addTag.equals("common_icon")) {
							mCommonIconList = new ArrayList<AdvertisementModel>();
						} else if (addTag.equals("three_item_ad")) {
							mThreeItemList = new ArrayList<AdvertisementModel>();
						} else if (addTag.equals("second_pic_ad")) {
							mSecondPicList = new ArrayList<AdvertisementModel>();
						} else if (addTag.equals("left_right_ad")) {
							mLeftRightList = new ArrayList<AdvertisementModel>();
						} else if (addTag.equals("text_link_ad")) {
							mTextLinkList = new ArrayList<AdvertisementModel>();
						} else if (addTag.equals("puzzle_ad")) {
							mPuzzleList = new ArrayList<AdvertisementModel>();
						} else if (addTag.equals("ad")) {
							Map<String, String> attrs = getXmlAttributes(pullParser);
							AdvertisementModel model = AdvertisementModel
									.buildFromXmlMap(attrs);
							// Ads are not placed in a slot here; they wait in the buffer until a
							// slot's end tag claims them.
							list.add(model);
						}
						break;

					case XmlPullParser.END_TAG:
						if (addTag.equals("top_banner")) {
							// For example, a top_banner holding two ad elements leaves two models
							// in the buffer; this copies both into mTopBannerList, and the clear
							// below empties the buffer for the next slot.
							mTopBannerList.addAll(list);
							list.clear();
						} else if (addTag.equals("hot_icon")) {
							mHotIconList.addAll(list);
							list.clear();
						} else if (addTag.equals("first_pic_ad")) {
							mFirstPicList.addAll(list);
							list.clear();
						} else if (addTag.equals("common_icon")) {
							mCommonIconList.addAll(list);
							list.clear();
						} else if (addTag.equals("three_item_ad")) {
							mThreeItemList.addAll(list);
							list.clear();
						} else if (addTag.equals("second_pic_ad")) {
							mSecondPicList.addAll(list);
							list.clear();
						} else if (addTag.equals("left_right_ad")) {
							mLeftRightList.addAll(list);
							list.clear();
						} else if (addTag.equals("text_link_ad")) {
							mTextLinkList.addAll(list);
							list.clear();
						} else if (addTag.equals("puzzle_ad")) {
							mPuzzleList.addAll(list);
							list.clear();
						}
						break;
					}
				}
				isSuccess = true;
			} catch (Exception e) {
				// Slots parsed before the failure keep their contents, but the call returns false.
				e.printStackTrace();
				LogUtil.e(TAG, "parseXml error:" + e.toString());
			}
		}
		return isSuccess;
	}
}
