/*
 * Builds one reduced-price detail model for a car series from a streamed XML response. After the
 * inherited check, a pull loop handles tags in document order. car_series creates the detail
 * model, reduce_type creates a price-zone list, each series adds one zone to that list, and ad
 * attaches an ad model. series and ad need car_series earlier, and series also needs reduce_type
 * earlier. If they come in another order, the null access throws and the catch returns false.
 */
package com.android.cheyooh.network.resultdata;

import android.util.Xml;

import com.android.cheyooh.Models.CarDetailModel;
import com.android.cheyooh.Models.CarPriceZoneModel;
import com.android.cheyooh.Models.CarReducePriceDetailModel;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class CarReducePriceDetailResultData extends BaseResultData {

	private CarReducePriceDetailModel carReducePriceDetailModel;

	public CarReducePriceDetailResultData(String expectPageType) {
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
			// This single list is shared by every series tag, so several reduce_type tags still
			// collect their zones into the same list.
			List<CarPriceZoneModel> mCarPriceZoneModels = null;
			CarPriceZoneModel agencyOrderModel;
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
					} else if (name.equals("car_series")) {
						carReducePriceDetailModel = CarReducePriceDetailModel.createCarReducePriceDetailModel(attrs);
					} else if (name.equals("reduce_type")) {
						if (mCarPriceZoneModels == null) {
							mCarPriceZoneModels = new ArrayList<CarPriceZoneModel>();
						}
					} else if (name.equals("series")) {
						agencyOrderModel = CarPriceZoneModel.createCarPriceZoneModel(attrs);
						mCarPriceZoneModels.add(agencyOrderModel);
						// Sets the same list reference again after each add. The model therefore
						// ends up holding every zone read so far.
						carReducePriceDetailModel.setCarPriceZoneModels(mCarPriceZoneModels);
					} else if (name.equals("ad")) {
						attrs = getXmlAttributes(parser);
						carReducePriceDetailModel.setAdModel(CarDetailModel.createAdModel(attrs));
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

	/**
	 * Null when the response has no car_series tag.
	 */
	public CarReducePriceDetailModel getCarReducePriceDetailModel() {
		return carReducePriceDetailModel;
	}

}
