/*
 * Parses the detail reply for one mall order. After the inherited parse passes, a pull parser
 * walks the stream. The info element goes to the inherited check, and an order_info element's
 * order id, phone, order time, use code, timeout and status are copied into a new
 * MallOrderDetailModel, read back through getOrderDetail.
 */
package com.android.cheyooh.network.resultdata.user;

import android.util.Xml;

import com.android.cheyooh.Models.mall.MallOrderDetailModel;
import com.android.cheyooh.network.resultdata.BaseResultData;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * @brief: 用户商城消息明细
 *
 **/
public class UserOrderDetailResultData extends BaseResultData {

    /**
     * Null until an order_info element is read, and another such element replaces it.
     */
    private MallOrderDetailModel orderDetail;

    public MallOrderDetailModel getOrderDetail() {
        return orderDetail;
    }

    /**
     * The caller supplies the expected page type, which is kept in the inherited field.
     */
    public UserOrderDetailResultData(String cmd) {
        mExpectPageType = cmd;
    }

    @Override
    public boolean parseData(InputStream dateInput) {
        if (!super.parseData(dateInput)) {
            return false;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(dateInput, "UTF-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // Cancellation is checked before each event is handled and returns false at once.
                if (isParseDataCanceled) {
                    return false;
                }
                // The current event is handled before next() at the end of the loop. The walk
                // therefore begins with START_DOCUMENT and reaches the root element on the
                // following pass.
                switch (eventType) {
                    case XmlPullParser.START_TAG: {
                        String tagName = parser.getName();
                        if (tagName.equals("info")) {
                            Map<String, String> map = getXmlAttributes(parser);
                            if (!parseInfoTag(map)) {
                                LogUtil.w("BaseResultData", "parseInfoTag error...");
                                return false;
                            }
                        } else if (tagName.equals("order_info")) {
                            Map<String, String> map = getXmlAttributes(parser);

                            orderDetail = new MallOrderDetailModel();
                            // All six values are kept as the raw attribute strings, with no number
                            // or time parsing done here.
                            orderDetail.setOrderId(map.get("order_id"));
                            orderDetail.setPhone(map.get("phone"));
                            orderDetail.setOrderTime(map.get("order_time"));
                            orderDetail.setUseCode(map.get("use_code"));
                            orderDetail.setTimeout(map.get("timeout"));
                            orderDetail.setOrderStatus(map.get("order_status"));
                        }
                        break;
                    }
                    default:
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.w("AskPriceResultData", "parseXml error:" + e.toString());
            return false;
        }
        return true;
    }

}
