/*
 * Parses an XML response for an information-detail page into one InfoDetailData object. parseData
 * first runs the inherited parseData and stops with false if that fails. It then pull-parses the
 * stream, handing the attributes of an info element to parseInfoTag and those of a detail element
 * to InfoDetailData.buildFromXmlMap. getInformationDetail exposes the result once parsing has
 * returned true.
 */
package com.android.cheyooh.network.resultdata.home;

import android.util.Xml;

import com.android.cheyooh.Models.InfoDetailData;
import com.android.cheyooh.network.resultdata.BaseResultData;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class InfoDetailResultData extends BaseResultData {
    private static final String TAG = InfoDetailResultData.class.getSimpleName();

    /**
     * Null until a detail element is parsed; with several detail elements only the last one is
     * kept.
     */
    private InfoDetailData mData;

    public InfoDetailData getInformationDetail() {
        return mData;
    }

    public InfoDetailResultData() {
        mExpectPageType = "information_detail";
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean parseData(InputStream dateInput) {
        if (!super.parseData(dateInput))
            return false;

        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(dateInput, "UTF-8");
            int event = parser.getEventType();

            String name;
            Map<String, String> map;
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_TAG:
                        name = parser.getName();
                        // Attributes are collected for every start tag, even for elements that are
                        // neither info nor detail and are then ignored.
                        map = getXmlAttributes(parser);
                        if ("info".equals(name)) {
                            if (!parseInfoTag(map)) {
                                LogUtil.w(TAG, "parseInfoTag error...");
                                return false;
                            }
                        } else if ("detail".equals(name)) {
                            mData = InfoDetailData.buildFromXmlMap(map);
                        }
                        break;
                }
                event = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.w(TAG, "parseXml error:" + e.toString());
            return false;
        }

        return true;
    }
}
