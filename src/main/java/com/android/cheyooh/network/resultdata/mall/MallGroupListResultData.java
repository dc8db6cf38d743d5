/*
 * Parses one page of a mall group-buy product list together with its paging position. parseData
 * runs after the base timestamp class accepts the stream. It validates the info tag, reads
 * currentPage and totalPage from it and starts a new list, then builds each following product tag
 * into a ProductModel and appends it. hasMoreData combines the two page numbers to say whether a
 * further page exists.
 */
package com.android.cheyooh.network.resultdata.mall;

import android.content.Context;
import android.util.Xml;

import com.android.cheyooh.Models.mall.ProductModel;
import com.android.cheyooh.network.resultdata.BaseTimestampResultData;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class MallGroupListResultData extends BaseTimestampResultData {

	private ArrayList<ProductModel> groupModels;
	/**
	 * Both page numbers default to 1, so a reply without paging attributes reports a single page
	 * and no more data.
	 */
	private int currentPage = 1;
	private int totalpage = 1;

	public MallGroupListResultData(Context c, String CMD) {
		super(c);
		mExpectPageType = CMD;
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
						if (hasInfoTag) {
							// Non-numeric page attributes throw, and the catch reports
							// false; a missing one keeps its default.
							if (results.get("currentPage") != null) {
								currentPage = Integer.valueOf(results
										.get("currentPage"));
							}
							if (results.get("totalPage") != null) {
								totalpage = Integer.valueOf(results
										.get("totalPage"));
							}
							groupModels = new ArrayList<ProductModel>();
						} else {
							return false;
						}
					} else if (name.equals("product")) {
						results = getXmlAttributes(parser);
						ProductModel product = ProductModel
								.buildShopFromXmlMap(results);
						// Products before a valid info tag find no list; add then throws, and
						// parseData returns false.
						groupModels.add(product);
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

	public boolean hasMoreData() {
		// True only while currentPage is positive and below the total. Page 2 of 5 gives true;
		// page 5 of 5 or page 0 gives false.
		return currentPage > 0
				&& currentPage < totalpage;
	}

	public ArrayList<ProductModel> getGroupModels() {
		return groupModels;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public int getTotalpage() {
		return totalpage;
	}
}
