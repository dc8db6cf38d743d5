/*
 * Parses a wallet summary reply into a balance amount and a card text. After the base check, a
 * pull parser walks the XML: info must pass parseInfoTag, a balance tag supplies the amount from
 * its money attribute, and a card tag supplies its text attribute. Both values keep their defaults
 * when their tag is absent.
 */
package com.android.cheyooh.network.resultdata.user;

import android.util.Xml;

import com.android.cheyooh.network.resultdata.BaseResultData;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class UserWalletListResultData extends BaseResultData {

    /**
     * Package-private, so other classes in this package can read it directly as well as through
     * getBalance.
     */
    double balance = 0.0;
    /**
     * Stays null when the reply has no card tag.
     */
    String card = null;

    /**
     * The caller picks the page type, so the same parser serves any request with this layout.
     */
    public UserWalletListResultData(String mExpectPageType) {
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
                // A cancel seen between events stops parsing and returns false, keeping any value
                // already stored.
                if (isParseDataCanceled) {
                    return false;
                }
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String tag = parser.getName();
                        if (tag.equals("info")) {
                            Map<String, String> attributeMap = getXmlAttributes(parser);
                            if (!parseInfoTag(attributeMap)) {
                                LogUtil.w("BaseResultData", "parseInfoTag error...");
                                return false;
                            }
                        } else if (tag.equals("balance")) {
                            Map<String, String> attributeMap = getXmlAttributes(parser);
                            // Double.valueOf throws on a missing or non-numeric money value, and
                            // the catch turns that into a false return.
                            balance = Double.valueOf(attributeMap.get("money"));
                        } else if (tag.equals("card")) {
                            Map<String, String> attributeMap = getXmlAttributes(parser);
                            card = attributeMap.get("text");
                        }
                        break;
                    case XmlPullParser.END_TAG:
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

    public double getBalance() {
        return balance;
    }

    public String getCard() {
        return card;
    }

}
