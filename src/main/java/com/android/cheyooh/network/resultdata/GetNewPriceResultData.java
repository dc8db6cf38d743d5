/*
 * Reads new-car prices from a streamed XML response into a sparse array keyed by car id. After the
 * inherited check, a pull loop validates the info tag and turns each car tag's attributes into one
 * price entry. The array is created once with the object and is not cleared when parsing starts.
 */
package com.android.cheyooh.network.resultdata;

import android.util.SparseArray;
import android.util.Xml;

import com.android.cheyooh.Models.NewCarPrice;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class GetNewPriceResultData extends BaseResultData {
	private SparseArray<NewCarPrice> quotesNewCarPrice=new SparseArray<NewCarPrice>();

	public GetNewPriceResultData(String expectPageType) {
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
					} else if (name.equals("car")) {
						NewCarPrice newCarPrice = NewCarPrice.createNewCarPrice(attrs);
						// A repeated car id replaces the earlier entry, so each id keeps only its
						// last price.
						quotesNewCarPrice.put(newCarPrice.getCarId(),newCarPrice);
					}

					break;

				case XmlPullParser.END_TAG: // 一个结束标签的解析
					break;
				}
				event = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.w("CommontsResultData", "parseXml error:" + e.toString());
			return false;
		}
		
		return true;
	}
	
	public SparseArray<NewCarPrice> getQuotesNewCarPrice() {
		return quotesNewCarPrice;
	}
}
