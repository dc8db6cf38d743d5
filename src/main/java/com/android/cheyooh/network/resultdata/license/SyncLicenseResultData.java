/*
 * Parses the reply to a licence sync request into a list of DriverLicenseModel objects, which
 * getModels exposes. After the base class accepts the stream, the info tag is checked with
 * parseInfoTag, and a passing check starts a new empty list. Each later license tag is parsed and
 * appended in document order.
 */
package com.android.cheyooh.network.resultdata.license;

import android.util.Xml;

import com.android.cheyooh.Models.license.DriverLicenseModel;
import com.android.cheyooh.network.resultdata.BaseResultData;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class SyncLicenseResultData extends BaseResultData {

	private List<DriverLicenseModel> models = null;

	public SyncLicenseResultData(String CMD) {
		mExpectPageType = CMD;
	}

	public List<DriverLicenseModel> getModels() {
		return models;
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
					if (name.equals("info")) {
						Map<String, String> results = getXmlAttributes(parser);
						boolean hasInfoTag = parseInfoTag(results);
						if (hasInfoTag) {
							// The list exists only after a valid info tag, so license tags must
							// come after info; one that comes first makes add throw, and the catch
							// returns false.
							models = new ArrayList<DriverLicenseModel>();
						} else {
							return false;
						}
					} else if ("license".equals(name)) {
						Map<String, String> results = getXmlAttributes(parser);
						DriverLicenseModel model = DriverLicenseModel
								.parseDriverLicenseModel(results);
						// Entries keep document order, and repeated licences are all kept, since
						// nothing is checked before adding.
						models.add(model);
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

}
