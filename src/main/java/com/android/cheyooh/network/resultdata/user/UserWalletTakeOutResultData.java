/*
 * Reports whether a wallet take-out request succeeded and holds no data of its own. After the base
 * check, the XML is walked only to run parseInfoTag on the info tag. The result of parseData is
 * therefore the whole answer: true when the base check, the info check and the XML walk all
 * succeed.
 */
package com.android.cheyooh.network.resultdata.user;

import android.util.Xml;

import com.android.cheyooh.network.resultdata.BaseResultData;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class UserWalletTakeOutResultData extends BaseResultData {

    /**
     * The page type is supplied by the caller.
     */
    public UserWalletTakeOutResultData(String mExpectPageType) {
        this.mExpectPageType = mExpectPageType;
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
                if (isParseDataCanceled) {
                    return false;
                }
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String tag = parser.getName();
                        // Every other tag is skipped, so only the info tag can make parsing fail
                        // here.
                        if (tag.equals("info")) {
                            Map<String, String> attributeMap = getXmlAttributes(parser);
                            if (!parseInfoTag(attributeMap)) {
                                LogUtil.w("BaseResultData", "parseInfoTag error...");
                                return false;
                            }
                        }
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
