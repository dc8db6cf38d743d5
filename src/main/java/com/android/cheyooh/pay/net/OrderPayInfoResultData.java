/*
 * Parses the XML reply to pay_order_info after the base class has accepted the stream. It walks
 * the start tags: info is checked by parseInfoTag, order_info fills the pay info, pay type and
 * order id, and WXPay builds a WeiXinOrder for a WeChat payment. The getters expose these results,
 * which stay null or zero when their tag is absent.
 */
package com.android.cheyooh.pay.net;

import android.util.Log;
import android.util.Xml;

import com.android.cheyooh.network.resultdata.BaseResultData;
import com.android.cheyooh.pay.WeiXinOrder;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;

public class OrderPayInfoResultData extends BaseResultData {
	private static final String TAG = OrderPayInfoResultData.class
			.getSimpleName();

	private String payInfo;
	private int payType;
	private String payOrderId;
	private WeiXinOrder wxOrder;

	public OrderPayInfoResultData(String cmd) {
		mExpectPageType = cmd;
	}
	
	public String getPayInfo() {
		return payInfo;
	}

	public String getPayOrderId() {
		return payOrderId;
	}

	public int getPayType() {
		return payType;
	}
	
	public WeiXinOrder getWeiXinOrder(){
	    return wxOrder;
	}

	@Override
	public boolean parseData(InputStream dateInput) {
		// If the base parse returns false, this method returns false before any XML is read here.
		if (!super.parseData(dateInput)) {
			return false;
		}
		try {
			// 创建xmlPullParser
			XmlPullParser parser = Xml.newPullParser();
			// 设置解析的数据源
			parser.setInput(dateInput, "UTF-8");
			// 产生第一个事件
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) { // 只要不是文档结束事件
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String name = parser.getName();
					Map<String, String> map = getXmlAttributes(parser);
					if ("info".equals(name)) {
						if (!parseInfoTag(map)) { // 处理XML头，返回true则表示正确解析
							LogUtil.w(TAG, "parseInfoTag error...");
							return false;
						}
					} else if ("order_info".equals(name)) {
						payInfo = map.get("pay_info");
						// Integer.parseInt throws on a missing or non-numeric pay_type, and the
						// catch below turns that into a false result.
						payType = Integer.parseInt(map.get("pay_type"));
						payOrderId = map.get("order_id");
						// Pay type 1 carries the order id inside the pay_info string, type 2 in
						// the order_id attribute, and any other type uses pay_info itself as the
						// id.
						if(payType == 1){
						    payOrderId = getPayOrderId(payInfo);
						}else if(payType == 2){
						    payOrderId = map.get("order_id");
						}else{
						    payOrderId = payInfo;
						}
						Log.e("info tag: ", "payInfo :" + payInfo + "payOrderId: " + payOrderId);
					} else if(name.equals("WXPay")){
					    //返回值中有关于微信支付的订单
					    wxOrder = new WeiXinOrder();
					    wxOrder.setAppId(map.get("appid"));
                        wxOrder.setPartnerId(map.get("partnerid"));
                        wxOrder.setPrepayId(map.get("prepayid"));
                        wxOrder.setSign(map.get("sign"));
                        wxOrder.setNonceStr(map.get("noncestr"));
                        wxOrder.setTimeStamp(map.get("timestamp"));
					}
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.w(TAG, "parseXml error:" + e.toString());
		}
		return false;
	}
	
	/**
	 * Returns the text between out_trade_no=" and the next "&subject, or null when there is no
	 * match; for example ...out_trade_no="A1"&subject=... gives A1. The reluctant group stops at
	 * the first such closing quote.
	 */
	private String getPayOrderId(String info){
	    String orderId = null;
	    String patternStr = "out_trade_no=\"(.+?)\"&subject";
	    Pattern pattern = Pattern.compile(patternStr);
	    Matcher matcher = pattern.matcher(info);
	    if(matcher.find()){
	        orderId = matcher.group(1);
	    }
	    return orderId;
	}

}
