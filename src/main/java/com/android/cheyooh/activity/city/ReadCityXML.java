/*
 * Parses a plist-style XML stream with XmlPullParser into the flat CityListItem list used by the
 * city list adapter. Each key read before any array opens becomes a type 0 header, and each array
 * of dict entries becomes one type 2 item that holds its CityModel list. The parse state lives in
 * locals: cityList exists from the first dict onward, citys while an array is open, and cityModel
 * inside a nested dict. key keeps the last key name so that the next string value lands on the
 * matching field. The result is null if no dict appears.
 */
package com.android.cheyooh.activity.city;

import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ReadCityXML {

	private static final String KEY_name = "name";
	private static final String KEY_pinyin = "pinyin";
	private static final String KEY_shortpy = "shortpy";
	private static final String KEY_province = "province";
	private static final String KEY_code = "code";

	public List<CityListItem> parse(InputStream in) throws Exception {
		List<CityListItem> cityList = null;
		List<CityModel> citys = null;
		String key = null;// <key>
		CityModel cityModel = null;

		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "UTF-8");
		int eventType = parser.getEventType();

		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:// 开始元素事件

				// The first dict is the root; a later dict counts as a city entry only while an
				// array is open.
				if (parser.getName().equals("dict")) {
					if (cityList == null) {
						cityList = new ArrayList<CityListItem>();
					} else if (citys != null) {
						cityModel = new CityModel();
					}
				} else if (parser.getName().equals("array")) {
					if (citys == null) {
						citys = new ArrayList<CityModel>();
					}
				} else if (parser.getName().equals("key")) {
					// Moves onto the text event inside the key; the loop's own next() at the
					// bottom then steps past it.
					eventType = parser.next();// 跳转到此标签中
					if (cityList != null) {// 在顺序列表 标签下
						if (citys == null) {// 判断是不是热门,字母,定位
							String text = parser.getText();
							cityList.add(creatHead(text));
						} else {
							// 获取每一个标签
							key = parser.getText();
						}
					}
				} else if (parser.getName().equals("string")) {
					eventType = parser.next();// 跳转到此标签中

					// A string outside a city dict, or one whose key matches no field, is dropped.
					if (cityModel != null) {// 判断 是否在每个城市内部
						String value = parser.getText();
						// 获取值
						if (KEY_code.equals(key)) {
							cityModel.setCode(value);
						} else if (KEY_name.equals(key)) {
							cityModel.setName(value);
						} else if (KEY_pinyin.equals(key)) {
							cityModel.setPinyin(value);

						} else if (KEY_province.equals(key)) {
							cityModel.setProvince(value);

						} else if (KEY_shortpy.equals(key)) {
							cityModel.setShortpy(value);
						}

					}
				}
				break;
			case XmlPullParser.END_TAG:// 结束元素事件
				if (parser.getName().equals("dict")) {// 判断 ，如果是列表结束

					// A closing city dict stores the model and clears key; the root's closing dict
					// arrives with citys null and adds nothing.
					if (citys != null) {
						citys.add(cityModel);
						cityModel = null;
						key = null;
					}
				} else if (parser.getName().equals("array")) {
					if (cityList != null) {
						// Each closed array becomes one grid item, and citys is reset so the next
						// key outside an array is read as a header again.
						cityList.add(createCitys(citys));
						citys = null;
					}
				}
				break;
			}
			eventType = parser.next();
		}

		return cityList;
	}

	private CityListItem creatHead(String name) {
		CityListItem head = new CityListItem();
		head.setType(0);
		head.setName(name);
		return head;

	}

	private CityListItem createCitys(List<CityModel> citys) {
		CityListItem listCitys = new CityListItem();
		// Type 2 is one of the types CityListAdapter draws as a city grid.
		listCitys.setType(2);
		listCitys.setList(citys);
		return listCitys;
	}

}
