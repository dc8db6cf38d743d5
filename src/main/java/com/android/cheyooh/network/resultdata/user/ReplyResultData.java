/*
 * Parses one page of the user's reply list. After the inherited parse passes, a pull parser walks
 * the stream. The info element goes to the inherited check, the threads element supplies the page
 * numbers, and each thread element becomes a ReplyModel appended in document order. The getters
 * expose what was read once parseData has returned.
 */
package com.android.cheyooh.network.resultdata.user;

import android.util.Xml;

import com.android.cheyooh.Models.user.ReplyModel;
import com.android.cheyooh.network.resultdata.BaseResultData;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * @brief: 回帖列表
 */
public class ReplyResultData extends BaseResultData {
	
	/**
	 * Both page values stay 0 until a threads element is read.
	 */
	private int mCurrentPage;
	private int mTotalPage;
	/**
	 * Created lazily on the first thread element, so it is null when the page has none.
	 */
	private ArrayList<ReplyModel> mData;

	public ReplyResultData() {
		mExpectPageType = "user_reply_list";
	}

	public ArrayList<ReplyModel> getReplyList() {
		return mData;
	}

	public int getCurrentPage() {
		return mCurrentPage;
	}

	public int getTotalPage() {
		return mTotalPage;
	}
	
	@Override
	public boolean parseData(InputStream dateInput) {
		if (!super.parseData(dateInput)) {
			return false;
		}
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(dateInput, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// Checked once per event, so a cancel takes effect at the next element and returns
				// false.
				if (isParseDataCanceled) {
					return false;
				}
				eventType = parser.next();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String tagName = parser.getName();
					if (tagName.equals("info")) {
						Map<String, String> map = getXmlAttributes(parser);
						if (!parseInfoTag(map)) {
							LogUtil.w("BaseResultData", "parseInfoTag error...");
							return false;
						}
					} else if ("threads".equals(tagName)) {
						Map<String, String> map = getXmlAttributes(parser);
						// A non-numeric value makes Integer.valueOf throw, and the catch below
						// turns that into false.
						mCurrentPage = Integer.valueOf(map.get("currentPage"));
						mTotalPage = Integer.valueOf(map.get("totalPage"));
					} else if ("thread".equals(tagName)) {
						if (mData == null) {
							mData = new ArrayList<ReplyModel>();
						}
						ReplyModel data = ReplyModel
								.createReplyModel(getXmlAttributes(parser));
						mData.add(data);
					}
					break;

				default:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.w("BaseResultData", "parseXml error:" + e.toString());
			return false;
		}
		return true;
	}

}
