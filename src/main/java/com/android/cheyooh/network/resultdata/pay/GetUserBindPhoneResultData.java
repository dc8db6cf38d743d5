/*
 * Reads the phone number bound to the user's account. After the base class check, the parse loop
 * validates the info tag and stores the phone attribute of the code tag. Parsing stops with false
 * when the cancel flag is set or anything throws.
 */
package com.android.cheyooh.network.resultdata.pay;

import android.util.Xml;

import com.android.cheyooh.network.resultdata.BaseResultData;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class GetUserBindPhoneResultData extends BaseResultData {

    /**
     * Null until a code tag is parsed, and stays null if that tag has no phone attribute.
     */
    private String userPhone;

    public GetUserBindPhoneResultData(String PageType) {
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

                // Polled before each event, so a cancel is noticed at the next tag rather than
                // after the whole stream.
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
                    } else if (label.equals("code")) {
                        Map<String, String> map = getXmlAttributes(parser);
                        // A later code tag overwrites an earlier one, so the last one in the
                        // stream wins.
                        userPhone = map.get("phone");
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
            // Exceptions are logged and turned into false; userPhone keeps whatever was set before
            // the failure.
            return false;
        }
        return true;
    }

    /**
     * Lets callers set the number directly, outside of parsing.
     */
    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserPhone() {
        return userPhone;
    }
}
