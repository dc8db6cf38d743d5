/*
 * Parses a phone verification code response. A valid info tag sets an empty PhoneVerifyCode, and a
 * code tag replaces it with one built from that tag's attributes. Once info has been read, the
 * field holds an object even if no code tag follows. A cancel or any exception ends the parse with
 * false.
 */
package com.android.cheyooh.network.resultdata.pay;

import android.util.Xml;

import com.android.cheyooh.Models.pay.PhoneVerifyCode;
import com.android.cheyooh.network.resultdata.BaseResultData;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class PhoneVerifyCodeResultData extends BaseResultData {

    /**
     * Null until an info or code tag is parsed.
     */
    private PhoneVerifyCode verifyCode;

    public PhoneVerifyCodeResultData(String expectPageType) {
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
                // Checked before each event, so a cancel takes effect at the next tag.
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
                        // This empty object gives callers a value even when the response has no
                        // code tag.
                        verifyCode = new PhoneVerifyCode();
                    } else if (label.equals("code")) {
                        // Replaces the empty object from info with one built from the code tag's
                        // attributes.
                        verifyCode = PhoneVerifyCode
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
            // Exceptions are logged and turned into false instead of being passed to the caller.
            return false;
        }
        return true;
    }

    public PhoneVerifyCode getVerifyCode() {
        return verifyCode;
    }
}
