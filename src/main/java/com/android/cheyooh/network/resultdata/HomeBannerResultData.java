/*
 * Parses the home_banner_v3 XML response into a list of HomeBanner objects and a position value.
 * parseData first lets the base class accept the stream, then walks it with a pull parser. An info
 * element is checked by parseInfoTag, a banners element creates the list and reads position, and
 * each banner element adds one HomeBanner built from its attributes. Callers read the results
 * through getPosition and getDataList after parseData returns true.
 */
package com.android.cheyooh.network.resultdata;

import android.util.Xml;

import com.android.cheyooh.Models.HomeBanner;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class HomeBannerResultData extends BaseResultData {
    private static final String TAG = "HomeBannerResultData";
    private static final String CMD = "home_banner_v3";

    private static final String BANNERS_TAG = "banners";
    private static final String BANNER_TAG = "banner";
    private static final String PIC_URL_TAG = "pic_url";
    private static final String DESC_TAG = "desc";
    private static final String TYPE_TAG = "type";
    private static final String ID_TAG = "id";
    private static final String POSITION_TAG = "position";
    private static final String ORDER_TAG = "order";
    private static final String CLICK_URL_TAG = "click_url";
    private static final String INFO_TAG = "info";

    /**
     * Holds the banners element's position attribute; stays 0 when the attribute is absent or no
     * banners element is reached.
     */
    private int mPosition;

    /**
     * Null until a banners element is seen, so getDataList returns null for a response without
     * one.
     */
    private List<HomeBanner> mDataList;

    public HomeBannerResultData() {
        mExpectPageType = CMD;
    }

    public int getPosition() {
        return mPosition;
    }

    public List<HomeBanner> getDataList() {
        return mDataList;
    }

    @Override
    public boolean parseData(InputStream dateInput) {
        // Starts true and is cleared only on failure, so a document with no banner elements still
        // succeeds.
        boolean iReturn = true;
        if (!super.parseData(dateInput)) {
            iReturn = false;
        } else {
            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(dateInput, "UTF-8");
                int eventType = parser.getEventType();
                String tagName;
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    // Cancellation is checked once per event and returns false at once, leaving
                    // any banners read so far in mDataList.
                    if (isParseDataCanceled) {
                        return false;
                    }
                    // next() runs before the switch, so the initial START_DOCUMENT event from
                    // getEventType is never handled; the loop stops once END_DOCUMENT has been
                    // read.
                    eventType = parser.next();
                    switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        tagName = parser.getName();
                        Map<String, String> map;
                        if (tagName.equals(INFO_TAG)) {
                            map = getXmlAttributes(parser);
                            if (!parseInfoTag(map)) {
                                LogUtil.w(TAG, "parseInfoTag error...");
                                iReturn = false;
                                return iReturn;
                            }
                        } else if (tagName.equals(BANNERS_TAG)) {
                            // Reuses the list if several banners elements appear, so all their
                            // banner entries collect in one list.
                            if (mDataList == null) {
                                mDataList = new ArrayList<HomeBanner>();
                            }
                            map = getXmlAttributes(parser);
                            String position = map.get(POSITION_TAG);
                            if (position != null) {
                                // Integer.valueOf throws on a non-numeric value, which the catch
                                // below turns into a false result; for example position="2" gives
                                // mPosition 2.
                                mPosition = Integer.valueOf(position);
                            }
                        } else if (tagName.equals(BANNER_TAG)) {
                            HomeBanner banner = new HomeBanner();
                            map = getXmlAttributes(parser);
                            banner.setPicUrl(map.get(PIC_URL_TAG));
                            banner.setDesc(map.get(DESC_TAG));
                            String type = map.get(TYPE_TAG);
                            if (type != null) {
                                banner.setType(Integer.valueOf(type));
                            }
                            banner.setId(map.get(ID_TAG));
                            String order = map.get(ORDER_TAG);
                            if (order != null) {
                                banner.setOrder(Integer.valueOf(order));
                            }
                            banner.setClickUrl(map.get(CLICK_URL_TAG));
                            // Needs a banners element earlier in the document; otherwise mDataList
                            // is null, the add throws, and parseData returns false.
                            mDataList.add(banner);
                        }
                        break;
                    }
                }
            } catch (Exception e) {
                // Any parse or number-conversion error ends the walk; banners added before it stay
                // in mDataList.
                e.printStackTrace();
                LogUtil.w(TAG, "parseXml error:" + e.toString());
                iReturn = false;
            }
        }
        return iReturn;
    }

}
