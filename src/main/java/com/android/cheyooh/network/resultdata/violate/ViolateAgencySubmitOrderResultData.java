/*
 * Parses the XML reply to an agency order submission into a serial number, an order id and a total
 * cost, which the getters return once parseData has returned true. parseData first lets the base
 * class check the stream, then walks it with a pull parser. An info element goes to the inherited
 * parseInfoTag, and a submit_agency_order element supplies the three attributes. A rejected info
 * element or any exception gives false.
 */
package com.android.cheyooh.network.resultdata.violate;

import android.util.Xml;

import com.android.cheyooh.network.resultdata.BaseResultData;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class ViolateAgencySubmitOrderResultData extends BaseResultData{
	private String serialNo;
	private String orderId;
    private float totalCost;
    
    /**
     * The expected page type is stored in the inherited field for the base class to use.
     */
    public ViolateAgencySubmitOrderResultData(String expectPageType){
    	mExpectPageType = expectPageType;
    }
    
    @Override
    public boolean parseData(InputStream dateInput) {
        // When the base class rejects the stream, nothing here is parsed and the fields keep their
        // defaults: null ids and a cost of 0.
        if (!super.parseData(dateInput)) {
            return false;
        }
        
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(dateInput, "UTF-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String nodeName = parser.getName();
                        if ("info".equals(nodeName)) {
                            Map<String, String> map = getXmlAttributes(parser);
                            if (!parseInfoTag(map)) {
                                LogUtil.w("BaseResultData", "parseInfoTag error...");
                                return false;
                            }
                            
                        } else if ("submit_agency_order".equals(nodeName)) {
                            Map<String, String> map = getXmlAttributes(parser);
                            serialNo = map.get("serial_no");
                            orderId = map.get("order_id");
                            // A missing or non-numeric total_cost makes Float.valueOf throw, and
                            // the catch below turns that into false; "12.5" gives 12.5f.
                            totalCost = Float.valueOf(map.get("total_cost"));
                        }
                        break;
                }
                
                eventType = parser.next();
            }
            
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.w("BaseResultData", "parseXml error:" + e.toString());
        }
        
        return false;
    }

	public String getSerialNo() {
		return serialNo;
	}

	public String getOrderId() {
		return orderId;
	}

	public float getTotalCost() {
		return totalCost;
	}
}
