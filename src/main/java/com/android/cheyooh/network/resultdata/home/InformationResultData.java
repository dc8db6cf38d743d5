/*
 * Parses a paged XML list of information items into InformationModel objects and the current and
 * total page numbers. The command string given to the constructor becomes the expected page type.
 * parseData runs the inherited parseData first. After that, an informations element starts a new
 * list and supplies the page counters, and each information element adds one model. An info
 * element goes to parseInfoTag, and a rejection there aborts the parse.
 */
package com.android.cheyooh.network.resultdata.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.android.cheyooh.Models.home.InformationModel;
import com.android.cheyooh.network.resultdata.BaseTimestampResultData;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class InformationResultData extends BaseTimestampResultData {
    private static final String TAG = InformationResultData.class.getSimpleName();
    
    /**
     * Both page counters come from the informations element and stay 0 if none appears.
     */
    private int mCurrentPage;
    private int mTotalPage;
    private ArrayList<InformationModel> mInfoList;
    
    public InformationResultData(Context context, String cmd) {
        super(context);
        mExpectPageType = cmd;
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public int getTotalPage() {
        return mTotalPage;
    }

    public ArrayList<InformationModel> getInfoList() {
        return mInfoList;
    }

    /**
     * Returns false on base failure, on cancellation, on a rejected info element or on any
     * exception in the loop; a cancelled or failed run can leave mInfoList partly filled.
     */
    @SuppressWarnings("deprecation")
    @Override
    public boolean parseData(InputStream dateInput) {
        if (!super.parseData(dateInput))
            return false;

        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(dateInput, "UTF-8");
            int event = parser.getEventType();
            Map<String, String> map;
            
            while(event != XmlPullParser.END_DOCUMENT) {
                if(this.isParseDataCanceled) {
                    return false;
                }
                switch (event) {
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();

                        if (name.equals("info")) {
                            map = getXmlAttributes(parser);
                            if (!parseInfoTag(map)) {
                                LogUtil.w(TAG, "parseInfoTag error...");
                                return false;
                            }
                        } else if ("informations".equals(name)) {
                            // Information elements rely on this list existing, so they must come
                            // after the informations element; a later informations element starts
                            // over with an empty list.
                            mInfoList = new ArrayList<InformationModel>();
                            map = getXmlAttributes(parser);
                            // A missing or non-numeric currentPage or totalPage throws, and the
                            // outer catch turns that into a false result.
                            mCurrentPage = Integer.valueOf(map.get("currentPage"));
                            mTotalPage = Integer.valueOf(map.get("totalPage"));
                        } else if ("information".equals(name)) {
                            map = getXmlAttributes(parser);

                            InformationModel info = new InformationModel();
                            info.setId(map.get("id"));
                            info.setTitle(map.get("title"));
                            info.setDate(map.get("date"));
                            info.setAd_id(map.get("ad_id"));
                            info.setAd_code(map.get("ad_code"));
                            info.setPic(map.get("pic"));
                            info.setComments(map.get("comments"));
                            
                            // type falls back to 1 when the attribute is absent, empty or not an
                            // integer: "3" gives 3, while "" or "abc" gives 1, so a bad type never
                            // fails the whole parse.
                            int type = 1;
                            String typeStr = map.get("type");
                            try {
                                if(!TextUtils.isEmpty(typeStr)) {
                                    type = Integer.parseInt(typeStr);
                                } else {
                                    type = 1;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                type = 1;
                            }
                            info.setType(type);
                            info.setAdvertisinUrl(map.get("apk_or_ad_url"));
                            mInfoList.add(info);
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
