/*
 * Reads the payment parameters returned when an order is submitted, taken from the order_info tag
 * of a streamed XML response. After the inherited check, a pull loop validates info and copies the
 * payment fields. The order id used for payment comes from one of two sources: for pay type 1 it
 * is extracted from the payment parameter string with a pattern, and otherwise it is that string
 * itself.
 */
package com.android.cheyooh.network.resultdata;

import android.util.Xml;

import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;

public class DingOrderSubmitResultData extends BaseResultData {

	private String spid; //支付方式
	private String sysProvider; // 外部系统支付提供商名称
	private String payInfo; //支付请求详细参数
	private int payType;
	private String payOrderId;

	public DingOrderSubmitResultData(String expectPageType) {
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
					} else if (name.equals("order_info")) {
						attrs = getXmlAttributes(parser);
						try {
							spid = attrs.get("spid");
							sysProvider = attrs.get("sysprovider");
							payInfo = attrs.get("pay_info");
							// Integer.valueOf throws on a missing or non-numeric pay_type. The
							// fields already read stay set, payType stays 0, payOrderId stays
							// unset, and the empty inner catch lets parseData still return true.
							payType = Integer.valueOf(attrs.get("pay_type"));
							// 类型 1 时订单号需从支付参数中提取
							if(payType == 1) {
								payOrderId = getPayOrderId(payInfo);
							} else {
								payOrderId = payInfo;
							}
						} catch (Exception ignored) {
							
						}
					}
					break;

				case XmlPullParser.END_TAG: // 一个结束标签的解析
					break;
				}
				event = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.w("AskPriceResultData", "parseXml error:" + e.toString());
			return false;
		}
		return true;
	}

	/**
	 * Takes the text between out_trade_no=" and the nearest following "&subject. For example,
	 * a=1&out_trade_no="123"&subject="x" gives 123. Only the first match is used, and the result
	 * is null when nothing matches.
	 */
	private String getPayOrderId(String payInfo) {
		String orderId = null;
		String pattern = "out_trade_no=\"(.+?)\"&subject";
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(payInfo);
		while(m.find()) {
			orderId = m.group(1);
			break;
		}
		return orderId;
	}
	
	public String getSpid() {
		return spid;
	}

	public void setSpid(String spid) {
		this.spid = spid;
	}

	public String getSysProvider() {
		return sysProvider;
	}

	public void setSysProvider(String sysProvider) {
		this.sysProvider = sysProvider;
	}

	public String getPayInfo() {
		return payInfo;
	}

	public void setPayInfo(String payInfo) {
		this.payInfo = payInfo;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public String getPayOrderId() {
		return payOrderId;
	}

	public void setPayOrderId(String payOrderId) {
		this.payOrderId = payOrderId;
	}
	
}
