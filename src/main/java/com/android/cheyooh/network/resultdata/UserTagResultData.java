/*
 * Reads the user_tags response into a set of tag names and, once the whole document is read, syncs
 * push tags. TagUtils compares the server tags with the stored ones and also checks the car tags.
 * When either check reports a change, or the constructor asked for a city change, all tags are
 * sent to JPush with the user id as the alias.
 */
package com.android.cheyooh.network.resultdata;

import android.content.Context;
import android.util.Xml;

import cn.jpush.android.api.JPushInterface;

import com.android.cheyooh.Models.UserInfo;
import com.android.cheyooh.push.TagUtils;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.HashSet;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class UserTagResultData extends BaseResultData {

	private static final String TAG = "UserTagResultData";

	private Context mContext;
	/**
	 * When true, forces the JPush update even if neither tag check reports a change.
	 */
	private boolean changeCity = false;

	public UserTagResultData(Context context) {
		mExpectPageType = "user_tags";
		this.mContext = context;
	}

	public UserTagResultData(Context context ,boolean changeCity) {
		this(context);
		this.changeCity = changeCity;
	}

	@Override
	public boolean parseData(InputStream dateInput) {
		boolean isSuccess = true;
		if (!super.parseData(dateInput)) {
			isSuccess = false;
		} else {
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(dateInput, "UTF-8");
				int eventType = parser.getEventType();
				String tagName;
				Map<String, String> map;
				
				// A set, so repeated tag names count once.
				HashSet<String> resultSet = new HashSet<String>();
				
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_TAG:
						tagName = parser.getName();
						if (tagName.equals("info")) {
							map = getXmlAttributes(parser);
							if (!parseInfoTag(map)) {
								LogUtil.w(TAG, "parseInfoTag error...");
								isSuccess = false;
								return isSuccess;
							}
						} else if ("tag".equals(tagName)) {
							map = getXmlAttributes(parser);
							String tag = map.get("name");
							resultSet.add(tag);
						}
						break;
					}
					eventType = parser.next();
				}
				
				// Both checks run before the condition is evaluated, so each one runs every time
				// the document parses.
				boolean sChanged = TagUtils.checkServerTags(mContext, resultSet);
				boolean lChanged = TagUtils.checkCarsTags(mContext);
				LogUtil.d(TAG, "server:" + sChanged + " local:" + lChanged);
				if (sChanged || lChanged || changeCity) {
					HashSet<String> tags = TagUtils.getAllTags(mContext);
					
					LogUtil.d("JPush","All tags:" + tags.toString());
					String uid = UserInfo.getUid(mContext);
					// Exceptions from the TagUtils or JPush calls are caught below and make
					// parseData return false.
					JPushInterface.setAliasAndTags(mContext, uid, tags);
				}

			} catch (Exception e) {
				e.printStackTrace();
				isSuccess = false;
			}
		}
		return isSuccess;
	}

}
