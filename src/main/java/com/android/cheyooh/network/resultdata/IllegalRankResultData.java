/*
 * Parses a response of illegal_point elements, each holding nested illegal_type elements, into
 * IllegalPointModel objects with their type lists attached. parseData handles the current parser
 * event before advancing. parseInfoTag decides from the info element's update flag and timestamp
 * whether the response is accepted, and it saves the timestamp per page type when there is an
 * update.
 */
package com.android.cheyooh.network.resultdata;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.android.cheyooh.Models.IllegalPointModel;
import com.android.cheyooh.Models.IllegalType;
import com.android.cheyooh.util.LogUtil;
import com.android.cheyooh.util.PrefTools;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class IllegalRankResultData extends BaseResultData {
	private Context mContext;
	private List<IllegalPointModel> mIllegalPoints = new ArrayList<IllegalPointModel>();
	/**
	 * Holds the type list of the illegal_point most recently opened; illegal_type elements are
	 * appended here.
	 */
	private List<IllegalType> illegalTypes = new ArrayList<IllegalType>();
	public IllegalRankResultData(Context context, String expectPageType) {
		mContext = context;
		mExpectPageType = expectPageType;
	}
	public List<IllegalPointModel> getIllegalPoints(){
		return mIllegalPoints;
	}
	
	
	@Override
	public boolean parseData(InputStream dateInput) {
		// Stays false unless the whole document is walked, so any exception or early exit reports
		// failure.
		boolean iReturn = false;
		if (!super.parseData(dateInput))
			iReturn = false;
		else {
		    // Clearing first keeps a reused instance from adding a second response's points to
		    // those of the first.
		    if (mIllegalPoints != null && mIllegalPoints.size() > 0) {
		        mIllegalPoints.clear();
		    }
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(dateInput, "UTF-8");
				int eventType = parser.getEventType();
				String tagName;
				Map<String, String> map;
				
				IllegalPointModel illegalPoints = null;

				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (isParseDataCanceled) {
						return false;
					}

					switch (eventType) {

					case XmlPullParser.START_TAG:
						tagName = parser.getName();
						map = this.getXmlAttributes(parser);
						if (tagName.equals("info")) {
							map = this.getXmlAttributes(parser);
							if (!parseInfoTag(map)) {
								LogUtil.w("BaseResultData", "parseInfoTag error...");
								iReturn = false;
								return iReturn;
							}
						}else if (tagName.equals("illegal_point")) {
							if(mIllegalPoints == null){
								mIllegalPoints = new ArrayList<IllegalPointModel>();
							}
							// A fresh list for each illegal_point, shared by reference with that
							// point, so the illegal_type entries that follow land on it.
							illegalTypes = new ArrayList<IllegalType>();
							illegalPoints = IllegalPointModel.createIllegalPointModel(map);
							illegalPoints.setIllegalTypeList(illegalTypes);
							mIllegalPoints.add(illegalPoints);
						}else if (tagName.equals("illegal_type")) {
							IllegalType illegalType = IllegalType.createIllegalType(map);
							illegalTypes.add(illegalType);
							// An illegal_type before any illegal_point leaves illegalPoints null;
							// this call then throws and parseData returns false.
							illegalPoints.setIllegalTypeList(illegalTypes);
						}
						break;

					}

					// Advancing after the switch lets the first event from getEventType be
					// examined too.
					eventType = parser.next();

				}
				iReturn = true;
				
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.w("CommontsResultData", "parseXml error:" + e.toString());
			}
		}

		return iReturn;

	}
	@Override
	protected boolean parseInfoTag(Map<String, String> xmlMap) {
		boolean iReturn = false;

		// With an update, the timestamp must be non-empty and is stored under mExpectPageType.
		// Without an update, only a timestamp of "0" passes, so hasUpdate false with timestamp "5"
		// fails the parse.
		if (super.parseInfoTag(xmlMap)) {
			String timestamp = getTimeStamp(xmlMap);
			
			boolean hasUpdate = hasUpdate(xmlMap);
			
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
