/*
 * Parses a grouped distributor listing from a streamed XML response into one flat list, where each
 * group header row is followed by its distributor rows. After the inherited check, a pull loop
 * advances first and then handles the new event, so the starting event itself is skipped. The info
 * tag validates the response and creates the list, so it must precede any group. The current
 * group's index and name are carried forward and stamped onto each distributor row that follows.
 */
package com.android.cheyooh.network.resultdata;

import android.util.Xml;

import com.android.cheyooh.Models.DistributorsModel;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class DistributorsResultData extends BaseResultData {
	private static final String TAG = "CarMasterBrandResultData";

	private ArrayList<DistributorsModel> mDistributorListData;

	public DistributorsResultData(String cmd) {
		mExpectPageType = cmd;
	}

	public ArrayList<DistributorsModel> getResultList() {
		return mDistributorListData;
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
			DistributorsModel distributorsModel;
			String groupName = null;
			// List index of the latest group header. A group read while the list holds 3 rows gets
			// 3, and each distributor after it keeps 3 until the next group.
			int beLongTo = 0;
			// 4、解析
			while (event != XmlPullParser.END_DOCUMENT) {
				if (isParseDataCanceled) {
					return false;
				}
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
						mDistributorListData = new ArrayList<DistributorsModel>();
					} else if (name.equals("group")) {
						attrs = getXmlAttributes(parser);
						distributorsModel = new DistributorsModel();
						beLongTo = mDistributorListData.size();
						// Here headers are type 1 and distributors type 0.
						distributorsModel.setType(1);
						distributorsModel.setBelongTo(beLongTo);
						groupName = attrs.get("name");
						distributorsModel.setName(groupName);
						mDistributorListData.add(distributorsModel);
					} else if (name.equals("distributor")) {
						attrs = getXmlAttributes(parser);
						distributorsModel = new DistributorsModel();
						distributorsModel.setType(0);
						distributorsModel.setName(attrs.get("name"));
						distributorsModel.setDistributorId(attrs.get("id"));
						distributorsModel.setSelected(false);
						distributorsModel.setRange(attrs.get("range"));
						distributorsModel.setNowPrice(attrs.get("nowPrice"));
						distributorsModel.setBelongTo(beLongTo);
						distributorsModel.setOriginalPrice(attrs.get("originalPrice"));
						distributorsModel.setAddress(attrs.get("address"));
						// The group name is copied onto the row. It stays null for distributors
						// that come before any group.
						distributorsModel.setDeclearType(groupName);

						mDistributorListData.add(distributorsModel);
					}
					break;

				case XmlPullParser.END_TAG: // 一个结束标签的解析
					break;
				}
			}
			// Without an info tag no list exists, so parseData reports failure.
			if (mDistributorListData == null) {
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
}
