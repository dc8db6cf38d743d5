/*
 * Reads a driver license from a response into one DriverLicenseModel holding its license number,
 * file number and driver. parseData validates through the base class, then walks the XML, stopping
 * with false if parsing is canceled between events.
 */
package com.android.cheyooh.network.resultdata.home;

import android.util.Xml;

import com.android.cheyooh.Models.license.DriverLicenseModel;
import com.android.cheyooh.network.resultdata.BaseResultData;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class HomeFragmentLicenseListResultData extends BaseResultData {

	/**
	 * Null unless a license element was parsed; with several license elements the last one wins,
	 * as each replaces the previous.
	 */
	private DriverLicenseModel license;
	
	public DriverLicenseModel getLicense() {
		return license;
	}
	
	public HomeFragmentLicenseListResultData(String cmd) {
		super();
		mExpectPageType = cmd;
	}
	
	@Override
	public boolean parseData(InputStream dateInput) {
		boolean isSuccess = false;
		if (!super.parseData(dateInput)) {
			return false;
		}
		
		try {
			XmlPullParser pullParser = Xml.newPullParser();
			pullParser.setInput(dateInput, "UTF-8");
			int eventType = pullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {

				// Canceling returns false, but a license already read stays in the field.
				if (isParseDataCanceled) {
					return false;
				}
				Map<String, String> attrs;
				// 开始解析标签
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String tag = pullParser.getName();
					attrs = getXmlAttributes(pullParser);
					if (tag.equals("info")) {
						attrs = getXmlAttributes(pullParser);
						if (parseInfoTag(attrs) == false) {
							LogUtil.w("BaseResultData", "parseInfoTag error...");
							return false;
						}
					} else if (tag.equals("license")) {
						license = new DriverLicenseModel();
						license.setLicenseNo(attrs.get("licenseNo"));
						license.setFileNo(attrs.get("fileNo"));
						license.setDriver(attrs.get("driver"));
					}
					break;
				}
				eventType = pullParser.next();
			}
			// Success does not require a license element, so getLicense may still return null
			// after a true result.
			isSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.w("HomeFragmentLicenseListResultData",
					"parseXml error:" + e.toString());
		}
		return isSuccess;
	}

}
