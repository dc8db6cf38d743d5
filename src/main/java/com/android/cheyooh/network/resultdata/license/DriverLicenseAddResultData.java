/*
 * Parses the XML reply to an add-driver-licence request into a DriverLicenseModel, which callers
 * read through getLicenseModel. Parsing goes on only after the base class's parseData accepts the
 * stream. It then walks the pull-parser events. An info tag's attributes go to parseInfoTag, which
 * can end parsing with false, and each license tag's attributes are turned into the model.
 */
package com.android.cheyooh.network.resultdata.license;

import android.util.Xml;

import com.android.cheyooh.Models.license.DriverLicenseModel;
import com.android.cheyooh.network.resultdata.BaseResultData;

import java.io.InputStream;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * 根据数据解析结果编号和描述，并解析添加驾驶证返回的详细信息
 */
public class DriverLicenseAddResultData extends BaseResultData {

	private DriverLicenseModel model;

	public DriverLicenseModel getLicenseModel() {
		return model;
	}

	public DriverLicenseAddResultData(String CMD) {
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
					} else if ("license".equals(name)) {
						results = getXmlAttributes(parser);
						// Each license tag replaces the model, so with two such tags the second
						// one's values are kept; with none, model stays null on a new instance.
						model = DriverLicenseModel
								.parseDriverLicenseModel(results);
					}
					break;
				default:
					break;
				}
				eventType = parser.next(); // 进入下一个元素并触发相应的事件
			}
			// Reached only when the whole document was walked without an exception; any parser or
			// model error is caught below and reported as false.
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
