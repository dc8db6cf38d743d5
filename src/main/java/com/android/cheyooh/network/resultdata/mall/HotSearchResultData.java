/*
 * Parses the hot-search reply, fixed to the mall_hotSearch page type, into a map from each hot
 * entry's id to its title. A valid info tag starts a new TreeMap, and every hot tag after it adds
 * one entry.
 */
package com.android.cheyooh.network.resultdata.mall;

import android.util.Xml;

import com.android.cheyooh.network.resultdata.BaseResultData;

import java.io.InputStream;
import java.util.Map;
import java.util.TreeMap;

import org.xmlpull.v1.XmlPullParser;

public class HotSearchResultData extends BaseResultData {
	private TreeMap<String, String> hotSearch;

	public HotSearchResultData() {
		mExpectPageType = "mall_hotSearch";
	}

	public TreeMap<String, String> getHotSearch() {
		return hotSearch;
	}

	@Override
	public boolean parseData(InputStream dateInput) {
		boolean result = false;
		if (!super.parseData(dateInput)) {
			return result;
		}
		try {
			XmlPullParser parser = Xml.newPullParser(); // 得到解析器
			parser.setInput(dateInput, "UTF-8"); // 为解析器设置数据源
			int eventType = parser.getEventType(); // 产生第一个事件
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG: // 判断当前事件是否是标签元素事件
					String name = parser.getName();
					if (name.equals("info")) {
						Map<String, String> results = getXmlAttributes(parser);
						boolean hasInfoTag = parseInfoTag(results);
						if (hasInfoTag) {
							// The map exists only from here on, so hot tags seen before info find
							// no map, and the resulting exception makes parseData return false.
							hotSearch = new TreeMap<String, String>();
						} else {
							return false;
						}
					} else if ("hot".equals(name)) {
						Map<String, String> map = getXmlAttributes(parser);
						// TreeMap orders keys as strings, so ids "10" and "2" come out as "10"
						// then "2". A repeated id keeps the last title, and a hot tag without an
						// id makes put throw, which the catch turns into false.
						hotSearch.put(map.get("id"), map.get("title"));
					}
					break;
				default:
					break;
				}
				eventType = parser.next(); // 进入下一个元素并触发相应的事件
			}
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
