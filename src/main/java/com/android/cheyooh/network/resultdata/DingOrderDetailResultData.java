/*
 * Reads the detail of one order from a streamed XML response. After the inherited check, a pull
 * loop validates the info tag. order_list builds the order model from its attributes, and each
 * later order_detail tag adds one use code with its state, use time and expiry time to that model.
 */
package com.android.cheyooh.network.resultdata;

import android.util.Xml;

import com.android.cheyooh.Models.MyDDOrderModel;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class DingOrderDetailResultData extends BaseResultData {
	/**
	 * Stays null when no order_list tag appears.
	 */
	private MyDDOrderModel model;

	public MyDDOrderModel getModel() {
		return model;
	}

	public DingOrderDetailResultData(String expectPageType) {
		mExpectPageType = expectPageType;
	}

	@Override
	public boolean parseData(InputStream dateInput) {
		if (!super.parseData(dateInput)) {
			return false;
		}
		try {
			// 1、得到一个pull解析器
			XmlPullParser parser = Xml.newPullParser();
			// 2、设置数据源
			parser.setInput(dateInput, "UTF-8");
			// 3、获取当前事件类型
			int event = parser.getEventType();// 解析的是固定的几个状态值
			// 4、解析
			while (event != XmlPullParser.END_DOCUMENT) {
				if (isParseDataCanceled) {
					return false;
				}
				switch (event) {
				case XmlPullParser.START_DOCUMENT: // 开始解析xml文档
					break;

				case XmlPullParser.START_TAG: // 一个开始标签的解析
					String name = parser.getName();
					Map<String, String> attrs = getXmlAttributes(parser);
					if (name.equals("info")) {
						attrs = getXmlAttributes(parser);
						if (!parseInfoTag(attrs)) {
							LogUtil.w("BaseResultData", "parseInfoTag error...");
							return false;
						}
					} else if (name.equals("order_list")) {
						model = MyDDOrderModel.buildOrderDetailFromXml(attrs);
					} else if (name.equals("order_detail") && model != null) {
						String useCode = attrs.get("use_code");
						String useState = attrs.get("use_state");
						String dateTime = attrs.get("use_time");
						String expiredTime = attrs.get("expired_time");
						model.addUseCode(useCode, useState, dateTime, expiredTime);
					}
					break;

				case XmlPullParser.END_TAG: // 一个结束标签的解析
					break;
				}
				event = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.w("AskPriceResultData", "parseXml error:" + e.toString());
			return false;
		}
		return true;
	}
}
