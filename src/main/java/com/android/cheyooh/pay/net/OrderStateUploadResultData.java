/*
 * Parses the server's reply to a payment-result upload. After the base class's check, it scans the
 * XML only for the info tag and lets parseInfoTag decide success, so the boolean returned is the
 * only result this class produces.
 */
package com.android.cheyooh.pay.net;

import android.util.Xml;

import com.android.cheyooh.network.resultdata.BaseResultData;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class OrderStateUploadResultData extends BaseResultData {
	private static final String TAG = OrderStateUploadResultData.class
			.getSimpleName();

	public OrderStateUploadResultData(String cmd) {
		mExpectPageType = cmd;
	}

	@Override
	public boolean parseData(InputStream dateInput) {
		if (!super.parseData(dateInput)) {
			return false;
		}
		try {
			// 创建xmlPullParser
			XmlPullParser parser = Xml.newPullParser();
			// 设置解析的数据源
			parser.setInput(dateInput, "UTF-8");
			// 产生第一个事件
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) { // 只要不是文档结束事件
				String name;
				Map<String, String> map;
				switch (eventType) {
				case XmlPullParser.START_TAG:
					name = parser.getName();
					map = getXmlAttributes(parser);
					if ("info".equals(name)) {
						if (!parseInfoTag(map)) { // 处理XML头，返回true则表示正确解析
							LogUtil.w(TAG, "parseInfoTag error...");
							return false;
						}
					}
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
			// Reaching the end of the document without a failing info tag counts as success, even
			// if no info tag appeared.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.w(TAG, "parseXml error:" + e.toString());
		}
		return false;
	}

}
