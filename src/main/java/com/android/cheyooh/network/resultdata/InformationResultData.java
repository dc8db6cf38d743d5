/*
 * Parses a paged list of information entries into InformationModel objects, together with current
 * and total page numbers. parseData validates the info element through parseInfoTag. That method
 * accepts the response only if it carries an update with a timestamp, which is stored per command,
 * or carries no update and has timestamp "0". An informations element starts a new list and reads
 * the page numbers, and each information element adds one entry.
 */
package com.android.cheyooh.network.resultdata;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.android.cheyooh.Models.InformationModel;
import com.android.cheyooh.util.LogUtil;
import com.android.cheyooh.util.PrefTools;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class InformationResultData extends BaseResultData {

	private static final String TAG = InformationResultData.class
			.getSimpleName();
	private ArrayList<InformationModel> mInfoList;
	/**
	 * Both page fields stay 0 until an informations element is parsed.
	 */
	private int mCurrentPage;
	private int mTotalPage;
	private Context mContext;

	public InformationResultData(Context contex, String cmd) {
		mContext = contex;
		this.mExpectPageType = cmd;
	}

	public int getCurrentPage() {
		return mCurrentPage;
	}

	public int getTotalPage() {
		return mTotalPage;
	}

	public ArrayList<InformationModel> getInfoList() {
		return mInfoList;
	}

	@Override
	public boolean parseData(InputStream dateInput) {
		// Cleared only on a rejected info element or an error; cancellation returns false
		// directly.
		boolean iReturn = true;
		if (!super.parseData(dateInput)) {
			iReturn = false;
		} else {
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(dateInput, "UTF-8");
				int eventType = parser.getEventType();
				Map<String, String> map;
				String tagName;
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (isParseDataCanceled) {
						return false;
					}
					eventType = parser.next();
					
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:

						tagName = parser.getName();
						if (tagName.equals("info")) {
							map = getXmlAttributes(parser);
							if (!parseInfoTag(map)) {
								LogUtil.w(TAG, "parseInfoTag error...");
								iReturn = false;
								return iReturn;
							}
						} else if ("informations".equals(tagName)) {
							// Each informations element replaces the list, so only entries after
							// the last one remain.
							mInfoList = new ArrayList<InformationModel>();
							map = getXmlAttributes(parser);
							// Both attributes are required: a missing or non-numeric value throws
							// NumberFormatException, which is caught below, and the parse fails.
							// For example currentPage="1" and totalPage="4" give 1 and 4.
							mCurrentPage = Integer.valueOf(map.get("currentPage"));
							mTotalPage = Integer.valueOf(map.get("totalPage"));
						} else if ("information".equals(tagName)) {
							Map<String, String> mapInfo = getXmlAttributes(parser);
							InformationModel info = new InformationModel();
							info.setId(mapInfo.get("id"));
							info.setTitle(mapInfo.get("title"));
							info.setDate(mapInfo.get("date"));
							info.setAd_id(mapInfo.get("ad_id"));
							info.setAd_code(mapInfo.get("ad_code"));
							info.setPic(mapInfo.get("pic"));
							info.setComments(mapInfo.get("comments"));
							String type = mapInfo.get("type");
							// type falls back to 1 when it is empty or not an integer, without
							// failing the parse; "2" gives 2 and "x" gives 1.
							int intType;
							try {
								if (!TextUtils.isEmpty(type)) {
									intType = Integer.parseInt(type);
								} else {
									intType = 1;
								}
							} catch (Exception e) {
								intType = 1;
								e.printStackTrace();
							}
							info.setType(intType);
							info.setAdvertisinUrl(mapInfo.get("apk_or_ad_url"));
							// Throws if no informations element came first, since mInfoList is
							// still null.
							mInfoList.add(info);
						}

						break;
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.w(TAG, "parseXml error:" + e.toString());
				iReturn = false;
			}
		}
		return iReturn;
	}

	@Override
	protected boolean parseInfoTag(Map<String, String> xmlMap) {
		boolean iReturn = false;

		if (super.parseInfoTag(xmlMap)) {
			String timestamp = getTimeStamp(xmlMap);

			boolean hasUpdate = hasUpdate(xmlMap);

			// The timestamp is persisted only when there is an update; an update with an empty
			// timestamp is rejected.
			if (hasUpdate) {
				if (!TextUtils.isEmpty(timestamp)) {
					PrefTools.setTimestamp(mContext, mExpectPageType, timestamp);
					iReturn = true;
				}
			} else {
				if (!TextUtils.isEmpty(timestamp)
						&& timestamp.equals("0")) {
					iReturn = true;
				}
			}
		}

		return iReturn;

	}
}
