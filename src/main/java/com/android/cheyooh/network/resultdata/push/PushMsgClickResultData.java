/*
 * Checks the server reply to a push-message click. After the inherited parse passes, a pull parser
 * walks the same stream and each info element's attributes go to the inherited info check. Only a
 * true or false outcome comes of it, and no fields are filled.
 */
package com.android.cheyooh.network.resultdata.push;

import android.util.Xml;

import com.android.cheyooh.network.resultdata.BaseResultData;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class PushMsgClickResultData extends BaseResultData {
    public PushMsgClickResultData(String CMD) {
        this.mExpectPageType = CMD;
    }

    public boolean parseData(InputStream dateInput) {
        // The inherited parse must succeed first. Its false result is passed straight back, and
        // the stream is not read here.
        if (!super.parseData(dateInput)) {
            return  false;
        }

        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(dateInput, "utf-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // The parser starts at START_DOCUMENT, so advancing before the switch still
                // reaches the first element.
                eventType = parser.next();
                String tagName = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (tagName.equals("info")) {
                            Map<String, String> map = getXmlAttributes(parser);
                            // A rejected info element stops parsing at once with false.
                            if (!parseInfoTag(map)) {
                                LogUtil.w("BaseResultData", "parseInfoTag error...");
                                return false;
                            }
                        }
                        break;

                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("AddIntegralResultData", "parseXml error:" + e.toString());
            return false;
        }
        return true;
    }
}
