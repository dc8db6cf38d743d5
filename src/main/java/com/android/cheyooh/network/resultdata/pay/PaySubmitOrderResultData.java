/*
 * Parses the response to an order submission and keeps the order details from its order_info tag.
 * After the base class check, the pull parser validates info and builds an OrderInfoModel from
 * order_info's attributes. A cancel or any exception stops the parse with false.
 */
package com.android.cheyooh.network.resultdata.pay;

import android.util.Xml;

import com.android.cheyooh.Models.pay.OrderInfoModel;
import com.android.cheyooh.network.resultdata.BaseResultData;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class PaySubmitOrderResultData extends BaseResultData {
    /**
     * Null until order_info is parsed; if several order_info tags appear, the last one wins.
     */
    private OrderInfoModel orderInfoModel;

    public PaySubmitOrderResultData(String expectPageType) {
        super();
        mExpectPageType = expectPageType;
    }

    @Override
    public boolean parseData(InputStream dateInput) {
        if (!super.parseData(dateInput)) {
            return false;
        }
        try {
            // 创建 Pull Parser
            XmlPullParser parser = Xml.newPullParser();
            // 设定编码或可以从parser中获取
            parser.setInput(dateInput, "UTF-8");
            // 加载第一个事件
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {

                // Polled before each event, so cancelling ends the parse at the next tag with
                // false.
                if (isParseDataCanceled) {
                    return false;
                }
                switch (event) {
                case XmlPullParser.START_TAG: {
                    String label = parser.getName();
                    if (label.equals("info")) {
                        Map<String, String> map = getXmlAttributes(parser);
                        if (!parseInfoTag(map)) {
                            LogUtil.w("BaseResultData", "parseInfoTag error...");
                            return false;
                        }
                    } else if (label.equals("order_info")) {
                        // The model is built from every attribute of the tag at once.
                        orderInfoModel = OrderInfoModel
                                .buildFromXmlMap(getXmlAttributes(parser));
                    }
                }
                    break;
                case XmlPullParser.END_TAG: {
                    break;
                }
                }
                event = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.w("AskPriceResultData", "parseXml error:" + e.toString());
            // Failures are logged and reported as false; orderInfoModel may already hold a value
            // from before the failure.
            return false;
        }

        return true;
    }

    public OrderInfoModel getOrderInfoModel() {
        return orderInfoModel;
    }
}
