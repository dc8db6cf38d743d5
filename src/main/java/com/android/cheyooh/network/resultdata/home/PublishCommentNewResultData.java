/*
 * Parses the XML reply to publishing a comment or a reply and keeps the ids the server returns.
 * parseData runs the inherited parseData and checks the info element with parseInfoTag. It then
 * reads ids from a comment or info_child_comment element, and getInfoId and getFatherInfoId return
 * them afterwards.
 */
package com.android.cheyooh.network.resultdata.home;

import android.util.Xml;

import com.android.cheyooh.network.resultdata.BaseResultData;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class PublishCommentNewResultData extends BaseResultData {

	private static final String TAG = "PublishCommentResultData";

	public PublishCommentNewResultData(String mExpectPageType) {
		this.mExpectPageType = mExpectPageType;
	}

	/**
	 * Holds comment_id for a top-level comment or child_comment_id for a reply; if both elements
	 * appear, whichever comes last wins.
	 */
	private String mInfoId;
	/**
	 * Set only from first_father_comment_id on an info_child_comment element; a comment element
	 * never touches it.
	 */
	private String mFatherInfoId;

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
				if(this.isParseDataCanceled) {
                    return false;
                }
				switch (event) {
				case XmlPullParser.START_TAG:
					String name = parser.getName();

					if (name.equals("info")) {
						Map<String, String> map = getXmlAttributes(parser);
						if (!parseInfoTag(map)) {
							LogUtil.w(TAG, "parseInfoTag error...");
							return false;
						}
					} else if (name.equals("comment")) {
						Map<String,String> map=getXmlAttributes(parser);
						mInfoId=map.get("comment_id");
						LogUtil.i(TAG, "publish name:"+mInfoId);
					} else if (name.equals("info_child_comment")) {
						Map<String,String> map=getXmlAttributes(parser);
						mInfoId=map.get("child_comment_id");	
						mFatherInfoId=map.get("first_father_comment_id");
					}
					break;
				}

				event = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.w(TAG, "parseXml error:" + e.toString());
			return false;
		}

		return true;
	}
	public String getInfoId(){
		return mInfoId;
	}
	public String getFatherInfoId() {
		return mFatherInfoId;
	}
}
