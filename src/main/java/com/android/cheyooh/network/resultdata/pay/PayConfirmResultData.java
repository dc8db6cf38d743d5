/*
 * Parses a payment confirmation response into one PayConfirmResultModel. The order_info tag builds
 * the model, and the AliPay and WXPay tags then fill in its Alipay pay string and WeChat order on
 * that same model, so order_info must come first in the stream. The info tag is validated through
 * parseInfoTag, and a cancel or any exception ends the parse with false.
 */
package com.android.cheyooh.network.resultdata.pay;

import android.util.Xml;

import com.android.cheyooh.Models.pay.PayConfirmResultModel;
import com.android.cheyooh.network.resultdata.BaseResultData;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class PayConfirmResultData extends BaseResultData {
    /**
     * Null until order_info is parsed; a second order_info tag replaces it, together with any
     * payment details already set.
     */
    private PayConfirmResultModel payConfirmResultModel;

    public PayConfirmResultData(String expectPageType) {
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
                // Checked before each event so a cancel stops the loop at the next tag.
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
                        // Creates the model that the payment tags below write into.
                        payConfirmResultModel = PayConfirmResultModel
                                .buildFromXmlMap(getXmlAttributes(parser));
                    } else if (label.equals("AliPay")) {
                        Map<String, String> map = getXmlAttributes(parser);
                        // The model is used directly, so an AliPay tag before order_info throws
                        // and the catch returns false.
                        payConfirmResultModel.setAliPayInfo(map
                                .get("pay_info"));
                    } else if (label.equals("WXPay")) {
                        Map<String, String> map = getXmlAttributes(parser);
                        // The WeChat order is built from all attributes of this tag and stored on
                        // the same model.
                        payConfirmResultModel
                                .setWeiXinOrder(PayConfirmResultModel
                                        .buildWXOrderFromXmlMap(map));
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
            // Any exception, including one from a payment tag that comes too early, gives false.
            return false;
        }
        return true;
    }

    public PayConfirmResultModel getPayConfirmResultModel() {
        return payConfirmResultModel;
    }
}
