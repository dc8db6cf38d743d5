/*
 * Parses a traffic violation query reply. After the base check, a pull parser walks the XML. The
 * info tag must pass parseInfoTag and supplies the update time, site, request id, deal status and
 * the inherited mCanAgency flag. Each wz tag becomes a TrafficViolation added to a list created on
 * the first such tag. Callers read everything through the getters once parseData returns true.
 */
package com.android.cheyooh.network.resultdata.violate;

import android.text.TextUtils;
import android.util.Xml;

import com.android.cheyooh.Models.TrafficViolation;
import com.android.cheyooh.network.resultdata.BaseResultData;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class TrafficViolationQueryResultData extends BaseResultData {

    private static final String TAG = TrafficViolationQueryResultData.class.getSimpleName();

    /**
     * Stays null, not empty, when the reply has no wz tags, so callers must handle a null list.
     */
    private List<TrafficViolation> mTrafficViolations;
    private String mRequestId;
    private String mLastUpdateTime;
    private String mTMBSite;
    private String dealStatus;

    public String getDealStatus() {
        return dealStatus;
    }

    public void setDealStatus(String dealStatus) {
        this.dealStatus = dealStatus;
    }

    /**
     * The page type is chosen by the caller, so different violation commands can share this
     * parser.
     */
    public TrafficViolationQueryResultData(String cmd) {
        mExpectPageType = cmd;
    }

    public String getRequestId() {
        return mRequestId;
    }

    public List<TrafficViolation> getTrafficViolationList() {
        return mTrafficViolations;
    }

    public String getLastUpdateTime() {
        return mLastUpdateTime;
    }

    public String gettmbSite() {
        return mTMBSite;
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
                        if ("info".equals(tag)) {
                            Map<String, String> attributeMap = getXmlAttributes(parser);
                            if (!parseInfoTag(attributeMap)) {
                                LogUtil.w(TAG, "parseInfoTag error...");
                                return false;
                            }
                            // These info attributes are stored as given, and any that are missing
                            // become null.
                            mLastUpdateTime = attributeMap.get("lastUpdateTime");
                            mTMBSite = attributeMap.get("tmbSite");
                            mRequestId = attributeMap.get("requestid");
                            dealStatus = attributeMap.get("dealStatus");
                            String canAgencyString = attributeMap.get("can_agency");
                            // Only the exact value "1" sets the flag; "0", an empty value or a
                            // missing value leaves it false.
                            mCanAgency = !TextUtils.isEmpty(canAgencyString)
                                    && canAgencyString.equals("1");
                        } else if ("wz".equals(tag)) {
                            // Created lazily on the first wz tag and not cleared between parses,
                            // so a second parse into the same object appends.
                            if (mTrafficViolations == null) {
                                mTrafficViolations = new ArrayList<TrafficViolation>();
                            }
                            TrafficViolation data = TrafficViolation
                                    .parseXml(getXmlAttributes(parser));
                            mTrafficViolations.add(data);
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
