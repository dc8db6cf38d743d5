/*
 * Checks the reply to a car-related request and reads only its info element; no other data is
 * kept. Once the timestamp-aware base class accepts the stream, parseData runs a pull parser to
 * the end of the document. It passes the info element's attributes to the inherited parseInfoTag,
 * and returns false if that rejects them or if anything throws.
 */
package com.android.cheyooh.network.resultdata.violate;

import android.content.Context;
import android.util.Xml;

import com.android.cheyooh.network.resultdata.BaseTimestampResultData;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class WzCarResultData extends BaseTimestampResultData {
    
    private static final String TAG = "WzCarResultData";
    
    /**
     * The context goes to the timestamp base class, and the page type is stored in the inherited
     * field.
     */
    public WzCarResultData(Context context, String expectPageType) {
        super(context);
        this.mExpectPageType = expectPageType;
    }

    @Override
    public boolean parseData(InputStream dateInput) {
        if (!super.parseData(dateInput)) {
            return false;
        }
        
        boolean result = false;
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(dateInput, "UTF-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                case XmlPullParser.START_TAG:
                    String nodeName = parser.getName();
                    if (nodeName.equals("info")) {
                        Map<String, String> map = getXmlAttributes(parser);
                        if (!parseInfoTag(map)) {
                            LogUtil.w(TAG, "parseInfoTag error...");
                            return result;
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
                }
                eventType = parser.next();
            }
            // Reached only after the whole document was read without a rejected info element.
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

}
