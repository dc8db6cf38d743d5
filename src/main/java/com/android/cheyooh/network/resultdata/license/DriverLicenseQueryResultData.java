/*
 * Parses the reply to a driver-licence query, which can carry a licence record and a captcha
 * record, and offers a stream route and a string route. The stream route runs the base stream
 * check and then pull-parses info, license and code tags through parseInfoTag, the model and the
 * captcha. The string route runs the base string check and then readXML. readXML builds a DOM
 * tree, reads error and detail from the root element, and copies the attributes of license
 * elements into a fresh model.
 */
package com.android.cheyooh.network.resultdata.license;

import android.util.Xml;

import com.android.cheyooh.Models.license.DriverLicenseCaptchaModel;
import com.android.cheyooh.Models.license.DriverLicenseModel;
import com.android.cheyooh.network.resultdata.BaseResultData;

import java.io.InputStream;
import java.io.StringReader;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xmlpull.v1.XmlPullParser;

/**
 * 根据数据解析结果编号和描述，并解析查询驾驶证信息返回的详细信息
 * 
 */
public class DriverLicenseQueryResultData extends BaseResultData {

	private DriverLicenseModel model;
	private DriverLicenseCaptchaModel captcha;

	public DriverLicenseCaptchaModel getLicenseCaptcha() {
		return captcha;
	}

	public DriverLicenseModel getLicenseModel() {
		return model;
	}

	public DriverLicenseQueryResultData(String CMD) {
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
					// Attributes are read for every start tag, including ones that are ignored,
					// and the info, license and code branches all use this one map.
					Map<String, String> results = getXmlAttributes(parser);
					if (name.equals("info")) {
						boolean hasInfoTag = parseInfoTag(results);
						if (!hasInfoTag) {
							return false;
						}
					} else if ("license".equals(name)) {
						model = DriverLicenseModel
								.parseDriverLicenseModel(results);
					} else if ("code".equals(name)) {
						// The code tag fills the captcha through DriverLicenseCaptchaModel's own
						// parser; as with license, a later tag replaces an earlier one.
						captcha = DriverLicenseCaptchaModel
								.parseDriverLicenseModel(results);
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

	/**
	 * 重写 parseData(String) 方法，解析查询驾驶证信息结果
	 */
	@Override
	public boolean parseData(String rawData) {
		boolean isParseSuccess = false;
		if (!super.parseData(rawData)) {
			return isParseSuccess;
		}
		// Only reached once the base class accepts the raw text; the final result is whatever
		// readXML reports.
		isParseSuccess = readXML(rawData);
		return isParseSuccess;
	}

	public boolean readXML(String xmlString) {
		// Carriage returns and line feeds are removed before parsing, so line breaks between tags
		// make no text nodes, and text that spans lines loses its breaks too.
		String xmlStr = xmlString.replaceAll("\\r", "");
		xmlStr = xmlStr.replaceAll("\\n", "");
		StringReader StrReader = null;
		StrReader = new StringReader(xmlStr);
		boolean result = false;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// 禁止解析外部实体
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException ignored) {
		}
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(new InputSource(StrReader));
			Element resultRoot = doc.getDocumentElement();
			// A missing or non-numeric error attribute makes Integer.valueOf throw, so readXML
			// returns false; the error code is set before detail and the license data are read.
			mErrorCode = Integer.valueOf(resultRoot.getAttribute("error"));
			mErrorTip = resultRoot.getAttribute("detail");
			// 使用目标标签名查找来解析接收到的数据
			NodeList licenseElements = resultRoot
					.getElementsByTagName("license");
			// A new model is created only when at least one license element exists, so with none
			// the model field is left as it was.
			if (licenseElements.getLength() > 0) {
				model = new DriverLicenseModel();
			}
			// Every license element writes into the same model, so with two matches the second
			// one's five attributes overwrite the first's; getElementsByTagName searches all
			// descendants, not only direct children.
			for (int i = 0; i < licenseElements.getLength(); i++) {
				Element element = (Element) licenseElements.item(i);
				model.setItemId(element.getAttribute("itemId"));
				model.setLicenseNo(element.getAttribute("licenseNo"));
				model.setFileNo(element.getAttribute("fileNo"));
				model.setDriver(element.getAttribute("driver"));
				model.setWzReduce(element.getAttribute("wzReduce"));
			}
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
