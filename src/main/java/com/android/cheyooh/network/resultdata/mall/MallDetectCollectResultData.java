/*
 * Parses the reply that tells whether an item is collected, keeping the code tag's collect
 * attribute as a string for getCollect. parseInfoTag checks the info tag first, and a failed check
 * returns false at once.
 */
package com.android.cheyooh.network.resultdata.mall;

import android.util.Xml;

import com.android.cheyooh.network.resultdata.BaseResultData;

import java.io.InputStream;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class MallDetectCollectResultData extends BaseResultData {
	private String collect;

	public MallDetectCollectResultData(String CMD) {
		mExpectPageType = CMD;
	}

	public String getCollect() {
		return collect;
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
					Map<String, String> results = null;
					if (name.equals("info")) {
						results = getXmlAttributes(parser);
						boolean hasInfoTag = parseInfoTag(results);
						if (!hasInfoTag) {
							return false;
						}
					} else if ("code".equals(name)) {
						results = getXmlAttributes(parser);
						// Stored as the raw attribute text, not converted. It stays null when
						// there is no code tag or no collect attribute, and a later code tag
						// overwrites an earlier one.
						collect = results.get("collect");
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
