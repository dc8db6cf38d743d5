/*
 * Parses one page of a dealer listing from a streamed XML response into models and page counters.
 * The inherited check runs first, and then any earlier results are cleared. A pull loop then
 * handles each event and afterwards advances to the next. The info tag is validated, dealer_list
 * supplies the page numbers, and each dealers tag adds one model built from its attributes.
 */
package com.android.cheyooh.network.resultdata;

import android.util.Xml;

import com.android.cheyooh.Models.CarPriceZoneModel;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class CarPriceZoneResultData extends BaseResultData {

	private List<CarPriceZoneModel> mCarDbBrandsItems = new ArrayList<CarPriceZoneModel>();
	/**
	 * Both counters stay 0 if the response has no dealer_list tag.
	 */
	private int mCurrentPage = 0;
	private int mTotalPages = 0;

	
	public CarPriceZoneResultData(String expectPageType) {
		mExpectPageType = expectPageType;
	}

	public List<CarPriceZoneModel> getCarPriceZoneModels() {
		return mCarDbBrandsItems;
	}

	@Override
	public boolean parseData(InputStream dateInput) {
		if (!super.parseData(dateInput)) {
			return false;
		}
		// Clearing here keeps a second parse on the same object from appending to the previous
		// page's dealers.
		if (mCarDbBrandsItems != null && mCarDbBrandsItems.size() > 0) {
			mCarDbBrandsItems.clear();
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
					} else if (name.equals("dealer_list")) {
						if (mCarDbBrandsItems == null) {
							mCarDbBrandsItems = new ArrayList<CarPriceZoneModel>();
						}
						// A missing or non-numeric currentPage or totalPage makes parseInt throw.
						// The outer catch then returns false.
						mCurrentPage = Integer.parseInt(attrs.get("currentPage"));
						mTotalPages = Integer.parseInt(attrs.get("totalPage"));
					} else if (name.equals("dealers")) {
						CarPriceZoneModel agencyOrderModel = CarPriceZoneModel.createCarPriceZoneModel(attrs);
						mCarDbBrandsItems.add(agencyOrderModel);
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
	
	public int getCurrentPage() {
		return mCurrentPage;
	}
	
	public int getTotalPages() {
		return mTotalPages;
	}
}
