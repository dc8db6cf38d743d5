/*
 * Parses an XML stream of illegal road sections into a list of IllegalRoadModel, one per
 * illegal_road start tag, after the info tag passes parseInfoTag. The list is created when the
 * first road is seen and is cleared in place on later parses. getIllegalRoads returns that list.
 */
package com.android.cheyooh.network.resultdata.illegal;

import android.util.Xml;

import com.android.cheyooh.Models.illegal.IllegalRoadModel;
import com.android.cheyooh.network.resultdata.BaseResultData;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * 违章路段数据类
 * 
 */
public class IllegalRoadResultData extends BaseResultData {
	/**
	 * This stays null until an illegal_road tag is parsed. On a fresh object, a response with no
	 * roads makes getIllegalRoads return null; on an object that parsed roads before, it returns
	 * an empty list.
	 */
	private List<IllegalRoadModel> mIllegalPoints;

	public IllegalRoadResultData(String expectPageType) {
		mExpectPageType = expectPageType;
	}

	public List<IllegalRoadModel> getIllegalRoads() {
		return mIllegalPoints;
	}

	@Override
	public boolean parseData(InputStream dateInput) {
		boolean result = false;
		// The base class check must pass first; if it returns false, parsing ends with false and
		// the earlier roads are not cleared.
		if (!super.parseData(dateInput)) {
			return result;
		}

		// 如果之前对象中有数据,先清空
		if (mIllegalPoints != null && mIllegalPoints.size() > 0) {
			mIllegalPoints.clear();
		}

		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(dateInput, "UTF-8");
			int event = parser.getEventType();

			// 开始解析xml
			while (event != XmlPullParser.END_DOCUMENT) {

				// 允许用户取消解析
				if (isParseDataCanceled) {
					// A cancellation returns false, keeping the roads read so far.
					return result;
				}

				switch (event) {

				case XmlPullParser.START_TAG:
					String tagName = parser.getName();
					Map<String, String> map = BaseResultData
							.getXmlAttributes(parser);
					if (tagName.equals("info")) {
						map = BaseResultData.getXmlAttributes(parser);
						if (!parseInfoTag(map)) {
							LogUtil.w("BaseResultData", "parseInfoTag error...");
							return result;
						}
					} else if (tagName.equals("illegal_road")) {
						if (mIllegalPoints == null) {
							mIllegalPoints = new ArrayList<IllegalRoadModel>();
						}

						// The model is built from the attribute map read at the top of this
						// START_TAG case.
						IllegalRoadModel illegalPoints = IllegalRoadModel
								.createIllegalRoadModel(map);
						mIllegalPoints.add(illegalPoints);
					}

					break;

				}

				event = parser.next();
			}
			// This is set only when the whole document is walked; an exception is logged below and
			// returns false.
			result = true;

		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.w("CommontsResultData", "parseXml error:" + e.toString());
		}

		return result;
	}
}
