/*
 * Parses the reply that carries a captcha for a violation query. After the base check, a pull
 * parser walks the XML. The info tag must pass parseInfoTag and also sets the inherited mCanAgency
 * flag, and the wzcodes tag supplies a response URL and a captcha image URL. The loop does not
 * check for cancellation, so it runs to the end of the document or the first error.
 */
package com.android.cheyooh.network.resultdata.violate;

import android.text.TextUtils;
import android.util.Xml;

import com.android.cheyooh.network.resultdata.BaseResultData;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class CaptchaResultData extends BaseResultData {

    private static final String TAG = CaptchaResultData.class.getSimpleName();
    /**
     * Both URLs stay null when the reply has no wzcodes tag.
     */
    private String mResponseUrl;
    private String mCaptchaImageUrl;

    public CaptchaResultData() {
        mExpectPageType = "wzcodes";
    }

    public String getResponseUrl() {
        return mResponseUrl;
    }

    public String getCaptchaImageUrl() {
        return mCaptchaImageUrl;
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
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String tag = parser.getName();
                        // Attributes are read once per start tag and shared by both branches.
                        Map<String, String> attributeMap = getXmlAttributes(parser);
                        if ("info".equals(tag)) {
                            if (!parseInfoTag(attributeMap)) {
                                LogUtil.w(TAG, "parseInfoTag error...");
                                return false;
                            }
                            String canAgencyString = attributeMap.get("can_agency");
                            // Only the exact value "1" turns the flag on. For example, "0",
                            // "true", an empty value or a missing value all leave it false.
                            mCanAgency = 
                                    !TextUtils.isEmpty(canAgencyString) && canAgencyString.equals("1");
                        } else if ("wzcodes".equals(tag)) {
                            mResponseUrl = attributeMap.get("url");
                            mCaptchaImageUrl = attributeMap.get("picurl");
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.w(TAG, "parseXml error:" + e.toString());
            return false;
        }
        return true;
    }
}
