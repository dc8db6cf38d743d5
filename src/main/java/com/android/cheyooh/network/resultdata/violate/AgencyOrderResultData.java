/*
 * Parses a paged list of agency orders. After the base check, the old list is emptied and a pull
 * parser walks the XML. The info tag must pass parseInfoTag, agency_order_list carries the paging
 * numbers, and each agency_order tag is turned into an AgencyOrderModel by its factory and
 * appended. The getters expose the list and paging after parseData returns.
 */
package com.android.cheyooh.network.resultdata.violate;

import android.util.Xml;

import com.android.cheyooh.Models.violate.AgencyOrderModel;
import com.android.cheyooh.network.resultdata.BaseResultData;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class AgencyOrderResultData extends BaseResultData{
    /**
     * Cleared at the start of each parse, so reusing the object replaces earlier results instead
     * of appending to them.
     */
    private List<AgencyOrderModel> mAgencyOrderList = new ArrayList<AgencyOrderModel>();
    /**
     * Both paging values stay 0 until an agency_order_list tag is parsed.
     */
    private int mTotalPages = 0;
    private int mCurrentPage = 0;

    public AgencyOrderResultData(String aExpectPageType) {
        mExpectPageType = aExpectPageType;
    }

    public List<AgencyOrderModel> getAgencyOrders() {
        return mAgencyOrderList;
    }

    @Override
    public boolean parseData(InputStream dateInput) {
        if (!super.parseData(dateInput)) {
            return false;
        }
        // The clear happens only after the base check passes, so a failed base check leaves the
        // previous list intact.
        if (mAgencyOrderList!=null && mAgencyOrderList.size() > 0) {
            mAgencyOrderList.clear();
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
                        // Attributes are read for every start tag, so the list and order branches
                        // below use them directly.
                        Map<String, String> attributeMap = getXmlAttributes(parser);
                        if (tag.equals("info")) {
                            attributeMap = getXmlAttributes(parser);
                            if (!parseInfoTag(attributeMap)) {
                                LogUtil.w("BaseResultData", "parseInfoTag error...");
                                return false;
                            }
                        } else if (tag.equals("agency_order_list")) {
                            // Recreates the list if it is null, so that the order tags that follow
                            // have a list to add to.
                            if (mAgencyOrderList == null) {
                                mAgencyOrderList = new ArrayList<AgencyOrderModel>();
                            }
                            // parseInt throws on a missing or non-numeric value, and the catch
                            // reports that as a false return.
                            mCurrentPage = Integer.parseInt(attributeMap.get("currentPage"));
                            mTotalPages = Integer.parseInt(attributeMap.get("totalPage"));
                        } else if (tag.equals("agency_order")) {
                            AgencyOrderModel agencyOrderModel = 
                                    AgencyOrderModel.createAgencyOrderModel(attributeMap);
                            mAgencyOrderList.add(agencyOrderModel);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.w("CommontsResultData", "parseXml error:" + e.toString());
            return false;
        }
        return true;
    }

    public int getCurrentPage(){
        return mCurrentPage;
    }
    
    public int getTotalPages(){
        return mTotalPages;
    }
}
