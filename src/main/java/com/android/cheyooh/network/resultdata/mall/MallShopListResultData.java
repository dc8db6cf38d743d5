/*
 * Parses one page of a mall shop list into StoreModel objects together with its paging position.
 * Once the base timestamp class accepts the stream, a valid info tag sets currentPage and
 * totalPage when present and opens a new list. Each store tag after it is built and appended in
 * document order. hasMoreData uses the two numbers to tell whether another page can be requested.
 */
package com.android.cheyooh.network.resultdata.mall;

import android.content.Context;
import android.util.Xml;

import com.android.cheyooh.Models.mall.StoreModel;
import com.android.cheyooh.network.resultdata.BaseTimestampResultData;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class MallShopListResultData extends BaseTimestampResultData {

	/**
	 * Defaults of 1 and 1 mean a reply without paging attributes is treated as the only page.
	 */
	private int currentPage = 1;
	private int totalpage = 1;
	private ArrayList<StoreModel> shopModels;

	public MallShopListResultData(Context c, String CMD) {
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
							String currentPageString = results.get("currentPage");
							if (null != currentPageString) {
								// A non-numeric page value makes Integer.valueOf throw, and the
								// catch turns the whole parse into false; an absent one keeps its
								// default.
								currentPage = Integer.valueOf(currentPageString);
							}
							String totalpageString = results.get("totalPage");
							if (null != totalpageString) {
								totalpage = Integer.valueOf(totalpageString);
							}
							shopModels = new ArrayList<StoreModel>();
						} else {
							return false;
						}
					} else if (name.equals("store")) {
						results = getXmlAttributes(parser);
						StoreModel store = StoreModel.buildShopFromXmlMap(results);
						// Store tags seen before a valid info tag have no list to join, so add
						// throws and parseData returns false.
						shopModels.add(store);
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

	public boolean hasMoreData(){
		// For example, page 3 of 4 gives true, page 4 of 4 gives false, and any page at or below 0
		// gives false.
		return currentPage>0 && currentPage < totalpage;
	}

	public ArrayList<StoreModel> getShopModels() {
		return shopModels;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public int getTotalpage() {
		return totalpage;
	}


}
