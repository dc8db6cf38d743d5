/*
 * Parses one page of the user's own thread list. Once the inherited parse passes, a pull parser
 * walks the stream. The info element is sent to the inherited check, threads carries currentPage
 * and totalPage, and every thread element is turned into a ThreadModel and appended in the order
 * it appears.
 */
package com.android.cheyooh.network.resultdata.user;

import android.util.Xml;

import com.android.cheyooh.Models.user.ThreadModel;
import com.android.cheyooh.network.resultdata.BaseResultData;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * @brief: 我的帖子列表
 */
public class ThreadsResultData extends BaseResultData {
	
	private int mCurrentPage;
	private int mTotalPage;
	/**
	 * Null until the first thread element arrives, so an empty page leaves the getter returning
	 * null.
	 */
	private ArrayList<ThreadModel> mData;

	public ThreadsResultData() {
		mExpectPageType = "user_thread_list";
	}

	public ArrayList<ThreadModel> getThreadsList() {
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
				// The cancel flag is polled before each next(), so cancelling ends the walk with
				// false at the following event.
				if (isParseDataCanceled) {
					return false;
				}
				// The first call moves past START_DOCUMENT to the root element, so nothing is
				// skipped.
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
						// Both values must be decimal integers. Anything else throws, and the
						// method returns false through the catch.
						mCurrentPage = Integer.valueOf(map.get("currentPage"));
						mTotalPage = Integer.valueOf(map.get("totalPage"));
					} else if ("thread".equals(tagName)) {
						if (mData == null) {
							mData = new ArrayList<ThreadModel>();
						}
						ThreadModel data = ThreadModel
								.createThreadModel(getXmlAttributes(parser));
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
