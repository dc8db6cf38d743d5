/*
 * Parses the reply for one point of interest into a StoreModel and a ProductModel. After the base
 * class accepts the stream, parseInfoTag checks the info tag. The store is built from a store
 * tag's attributes and the product from a product tag's attributes; either stays null when its tag
 * is absent. Setters let callers replace the parsed values afterwards.
 */
package com.android.cheyooh.network.resultdata.mall;

import android.util.Xml;

import com.android.cheyooh.Models.mall.ProductModel;
import com.android.cheyooh.Models.mall.StoreModel;
import com.android.cheyooh.network.resultdata.BaseResultData;

import java.io.InputStream;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class MallGetPoiInfoResultData extends BaseResultData {
	private StoreModel store;

	private ProductModel product;

	public MallGetPoiInfoResultData(String CMD) {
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
						if (!hasInfoTag) {
							return false;
						}
					} else if ("store".equals(name)) {
						results = getXmlAttributes(parser);
						// If several store tags appear, the last one wins; the same holds for
						// product below.
						store = StoreModel.buildShopFromXmlMap(results);
					} else if ("product".equals(name)) {
						results = getXmlAttributes(parser);
						// The product is built from the product tag's attributes alone; store and
						// product are built independently and are not linked here.
						product = ProductModel.buildShopFromXmlMap(results);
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

	public StoreModel getStore() {
		return store;
	}

	public void setStore(StoreModel store) {
		this.store = store;
	}

	public ProductModel getProduct() {
		return product;
	}

	public void setProduct(ProductModel product) {
		this.product = product;
	}

}
