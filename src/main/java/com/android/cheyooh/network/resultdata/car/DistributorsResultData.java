/*
 * Parses an XML distributor list into a flat list of DistributorsModel. Once the base class
 * accepts the stream, an "info" tag is validated and creates the list. Each "group" tag only
 * records its name, and each following "distributor" becomes one model that carries that name as
 * its declared type. The group name persists from tag to tag, so a distributor is labelled by the
 * nearest "group" above it.
 */
package com.android.cheyooh.network.resultdata.car;

import android.util.Xml;

import com.android.cheyooh.Models.car.DistributorsModel;
import com.android.cheyooh.network.resultdata.BaseResultData;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class DistributorsResultData extends BaseResultData {
    
    private static final String TAG = "CarMasterBrandResultData";
    /**
     * Null until an "info" tag is seen, so getResultList returns null if parsing stopped before
     * then.
     */
    private ArrayList<DistributorsModel> mDistributorListData;

    /**
     * 构造方法
     */
    public DistributorsResultData(String cmd) {
        mExpectPageType = cmd;
    }

    public ArrayList<DistributorsModel> getResultList() {
        return this.mDistributorListData;
    }

    @Override
    public boolean parseData(InputStream dateInput) {
        // 住类解析器处理可能的info的info信息
        if (!super.parseData(dateInput)) {
            return false;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(dateInput, "UTF-8");
            // 从入口开始
            int event = parser.getEventType();
            // Never reassigned, so every distributor gets belongTo 0.
            int belongTo = 0;
            String brandName = null;
            while (event != XmlPullParser.END_DOCUMENT) {
                if (isParseDataCanceled) {
                    return false;
                }
                // next() runs before the switch, so the START_DOCUMENT event itself is never
                // handled.
                event = parser.next();
                switch (event) {
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                	if (name.equals("info")) {

                        Map<String, String> info = this
                                .getXmlAttributes(parser);

                        if (!parseInfoTag(info)) {

                            LogUtil.w(TAG, "parseInfoTag error...");

                            return false;

                        }

                        // A "distributor" before any "info" finds the list null and throws, and
                        // the catch returns false.
                        mDistributorListData = new ArrayList<DistributorsModel>();

                        // Skips the break and returns to the loop test.
                        continue;

                    }

                    if (name.equals("group")) {
                        Map<String, String> group = getXmlAttributes(parser);
                        // Group tags add no row; their name only labels the distributors after
                        // them. For example, a group named "x" followed by two distributors gives
                        // both the declared type "x".
                        brandName = group.get("name");
                    } else if (name.equals("distributor")) {
                        Map<String, String> master = getXmlAttributes(parser);
                        DistributorsModel carBrand = new DistributorsModel();
                        // Every item starts as type 0 and unselected; prices, range and address
                        // are passed on as attribute strings.
                        carBrand.setType(0);
                        carBrand.setName(master.get("name"));
                        carBrand.setDistributorId(master.get("id"));
                        carBrand.setSelected(false);
                        carBrand.setRange(master.get("range"));
                        carBrand.setNowPrice(master.get("nowPrice"));
                        carBrand.setBelongTo(belongTo);
                        carBrand.setOriginalPrice(master.get("originalPrice"));
                        carBrand.setAddress(master.get("address"));
                        // Distributors that come before any group get a null declared type.
                        carBrand.setDeclearType(brandName);
                        mDistributorListData.add(carBrand);
                    }
                    break;
                default:
                    break;
                }
            }
            // A document without "info" ends with a null list and counts as a failure.
            if (mDistributorListData == null) {
                LogUtil.w(TAG, "mCarList is null...");
                return false;
            }
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.w(TAG, "parseXml error:" + e.toString());
        }
        return false;
    }
}
