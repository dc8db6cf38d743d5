/*
 * Reads the reply to a change-password request. The inherited parse runs first, then a pull parser
 * walks the stream and passes each info element's attributes to the inherited info check. Only the
 * true or false outcome is kept, and nothing else is stored.
 */
package com.android.cheyooh.network.resultdata.user;

import android.util.Xml;

import com.android.cheyooh.network.resultdata.BaseResultData;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * @brief: 修改密码resultdata
 */
public class ChangePwdResultData extends BaseResultData {
    /**
     * The caller supplies the page type this reply is expected to carry, which is kept in the
     * inherited field.
     */
    public ChangePwdResultData(String expectpagetype) {
        mExpectPageType = expectpagetype;
    }

    @Override
    public boolean parseData(InputStream dateInput) {
        if (!super.parseData(dateInput)) {
            return  false;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(dateInput, "UTF-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // The current event is handled before advancing. The first event seen is therefore
                // START_DOCUMENT, and the next() call at the bottom moves the walk on.
                switch (eventType) {
                    case XmlPullParser.START_TAG: {
                        String tagName = parser.getName();
                        if (tagName.equals("info")){
                            Map<String, String> map = getXmlAttributes(parser);
                            if (!parseInfoTag(map)){
                                LogUtil.w("BaseResultData", "parseInfoTag error...");
                                return false;
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
                eventType = parser.next();
            }

        } catch (Exception e) {
            // Any parser or I/O exception makes the whole result false.
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
