/*
 * Reads the user's account balance from a response. After the base class check, the parser
 * validates the info tag and takes the balance tag's amount attribute as a double. The cancel flag
 * is checked before each event, so a cancel stops the parse at the next event with false.
 */
package com.android.cheyooh.network.resultdata.pay;

import android.util.Xml;

import com.android.cheyooh.network.resultdata.BaseResultData;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class GetUserBalanceResultData extends BaseResultData {

    /**
     * Stays 0 when no balance tag appears.
     */
    private double balance = 0;

    public GetUserBalanceResultData(String PageType) {
        super();
        mExpectPageType = PageType;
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

                // Polled once per event, so a cancel takes effect before the next tag is handled,
                // not in the middle of one.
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
                    } else if (label.equals("balance")) {
                        Map<String, String> map = getXmlAttributes(parser);
                        // A missing or non-numeric amount makes Double.valueOf throw; the catch
                        // returns false and balance keeps its earlier value.
                        balance = Double.valueOf(map.get("amount"));
                    }
                }
                    break;
                case XmlPullParser.END_TAG: {
                    // End tags carry nothing this parser needs.
                    break;
                }
                }
                event = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.w("AskPriceResultData", "parseXml error:" + e.toString());
            // Any failure during parsing is reported as false, not rethrown.
            return false;
        }

        return true;
    }

    public double getBalance() {
        return balance;
    }
}
