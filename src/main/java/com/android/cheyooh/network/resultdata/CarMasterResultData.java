/*
 * Turns a streamed XML response into one flat list for a grouped brand listing: each group header
 * row is followed by its brand rows, and every row records the list index of its header. The
 * inherited check runs first. A pull loop then handles info, group and master tags in document
 * order, carrying the current group index and name from one tag to the next. The info tag must
 * come before any group, because it creates the list; parseInfoTag also saves the response
 * timestamp under the command given to the constructor.
 */
package com.android.cheyooh.network.resultdata;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.android.cheyooh.Models.CarMasterModel;
import com.android.cheyooh.util.LogUtil;
import com.android.cheyooh.util.PrefTools;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class CarMasterResultData extends BaseResultData {
	private static final String TAG = "CarDbBrandsResultData";
	public static final String TAG_HOT_BRAND = "hot";

	/**
	 * Row types are 0 for a group header, 1 for the extra row holding the hot group's brands, and
	 * 2 for an ordinary brand.
	 */
	private ArrayList<CarMasterModel> mCarBrandListData;
	private CarMasterModel mHotCarBrandDatas;
	private Context mContext;

	public CarMasterResultData(Context context, String cmd) {
		mContext = context;
		mExpectPageType = cmd;
	}

	public ArrayList<CarMasterModel> getResultList() {
		return mCarBrandListData;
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
			CarMasterModel carBrand;
			String groupName = null;
			String brandId;
			// Index of the latest group header. For example, a group read while the list holds 5
			// rows gets 5, and every master after it shares 5 until the next group.
			int beLongTo = 0;
			// 4、解析
			while (event != XmlPullParser.END_DOCUMENT) {
				if (isParseDataCanceled) {
					return false;
				}
				// Advancing before the switch means the starting event is never handled; only the
				// events after it are.
				event = parser.next();
				Map<String, String> attrs;
				switch (event) {
				case XmlPullParser.START_DOCUMENT: // 开始解析xml文档
					break;

				case XmlPullParser.START_TAG: // 一个开始标签的解析
					String name = parser.getName();
					if (name.equals("info")) {
						attrs = getXmlAttributes(parser);
						if (!parseInfoTag(attrs)) {
							LogUtil.w(TAG, "parseInfoTag error...");
							return false;
						}
						mCarBrandListData = new ArrayList<CarMasterModel>();
					} else if (name.equals("group")) {
						attrs = getXmlAttributes(parser);
						carBrand = new CarMasterModel();
						beLongTo = mCarBrandListData.size();
						carBrand.setType(0);
						carBrand.setBelongTo(beLongTo);
						groupName = attrs.get("name");
						carBrand.setName(groupName);
						mCarBrandListData.add(carBrand);

						// 热门分组后面追加一个承载热门车型的条目
						if (TAG_HOT_BRAND.equals(groupName)) {
							carBrand.setName("热门车型");
							mHotCarBrandDatas = new CarMasterModel();
							mHotCarBrandDatas.setBelongTo(beLongTo);
							mHotCarBrandDatas.setName("热门车型");
							mHotCarBrandDatas.setType(1);
							mCarBrandListData.add(mHotCarBrandDatas);
						}
					} else if (name.equals("master")) {
						attrs = getXmlAttributes(parser);
						carBrand = new CarMasterModel();
						carBrand.setType(2);
						brandId = attrs.get("bsName");
						carBrand.setName(brandId);
						brandId = attrs.get("pic");
						carBrand.setPicUrl(brandId);
						brandId = attrs.get("bsID");
						carBrand.setBrandId(brandId);
						carBrand.setBelongTo(beLongTo);

						// Brands of the hot group go into the extra type-1 row rather than the
						// flat list, so that group shows as one header plus one row.
						if (TAG_HOT_BRAND.equals(groupName)) {
							mHotCarBrandDatas.addHotCarBrand(carBrand);
						} else {
							mCarBrandListData.add(carBrand);
						}
					}
					break;

				case XmlPullParser.END_TAG: // 一个结束标签的解析
					break;
				}
			}
			// Reached when no info tag was seen, so the list was never created.
			if (mCarBrandListData == null) {
				LogUtil.w(TAG, "mCarList is null...");
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.w(TAG, "parseXml error:" + e.toString());
			return false;
		}
		return true;
	}

	@Override
	protected boolean parseInfoTag(Map<String, String> xmlMap) {
		boolean result = super.parseInfoTag(xmlMap);
		if (result) {
			String timestamp = getTimeStamp(xmlMap);
			boolean isUpdated = hasUpdate(xmlMap);
			// True only when the base check passes, the update flag is set and the timestamp is
			// non-empty and not "0". Any other case makes parseData return false.
			if (isUpdated && !TextUtils.isEmpty(timestamp)
					&& !timestamp.equals("0")) {
				PrefTools
						.setTimestamp(mContext, mExpectPageType, timestamp);
				return true;
			}
		}
		return false;
	}
}
