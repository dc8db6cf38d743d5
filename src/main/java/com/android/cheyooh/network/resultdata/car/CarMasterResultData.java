/*
 * Parses an XML brand listing into one flat list of CarMasterModel rows for a sectioned list. Once
 * the base class accepts the stream, a pull parser walks the tags in order. An "info" tag is
 * validated and creates the list, each "group" tag adds a header row, and each "master" tag adds a
 * brand row marked with the index of the header above it. Brands under the group named "hot" are
 * not put in the list; they are collected inside one extra container row placed right after that
 * group's header. The locals belongTo and brandName carry the current group from tag to tag, so
 * tag order decides grouping.
 */
package com.android.cheyooh.network.resultdata.car;

import android.content.Context;
import android.util.Xml;

import com.android.cheyooh.Models.car.CarMasterModel;
import com.android.cheyooh.network.resultdata.BaseTimestampResultData;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class CarMasterResultData extends BaseTimestampResultData {
    
    private static final String TAG = "CarDbBrandsResultData";
    /**
     * Rows in display order: type 0 is a group header, type 1 is the hot container, type 2 is a
     * brand entry. Null until an "info" tag is seen.
     */
    private ArrayList<CarMasterModel> mCarBrandListData;
    /**
     * Container for the brands of the "hot" group; the same object is also an element of
     * mCarBrandListData.
     */
    private  CarMasterModel  mHotCarBrandDatas;
    public static final String TAG_HOT_BRAND = "hot";

    /**
     * 构造方法
     * 
     * @param context
     *            上下文
     */
    public CarMasterResultData(Context context, String cmd) {
        super(context);
        mExpectPageType = cmd;
    }

    public ArrayList<CarMasterModel> getResultList() {
        return this.mCarBrandListData;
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
            int belongTo = 0;
            String brandName = null;
            while (event != XmlPullParser.END_DOCUMENT) {
                // Checked once per event, so a cancel stops parsing at the next tag and reports
                // failure.
                if (isParseDataCanceled) {
                    return false;
                }
                // next() is called before the switch, so the initial START_DOCUMENT event is
                // skipped rather than handled.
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

                        // A fresh list is made for each "info" tag. A "group" or "master" tag that
                        // comes before any "info" finds the list null and throws, and the catch
                        // then returns false.
                        mCarBrandListData = new ArrayList<CarMasterModel>();

                        // Skips the break and goes straight back to the loop test.
                        continue;

                    }

                    if (name.equals("group")) {
                        Map<String, String> group = getXmlAttributes(parser);
                        CarMasterModel carBrand = new CarMasterModel();
                        // A header's own index becomes its group id. For example, with rows [A,
                        // a1, a2] already present, the next header lands at index 3 and its brands
                        // get belongTo 3.
                        belongTo = mCarBrandListData.size();
                        carBrand.setType(0);
                        carBrand.setBelongTo(belongTo);
                        brandName = group.get("name");
                        carBrand.setName(brandName);
                        mCarBrandListData.add(carBrand);
                        // For the hot group, the header is renamed and is followed by a type 1
                        // container with the same belongTo, so the list reads [header k, container
                        // k, ...].
                        if (TAG_HOT_BRAND.equals(brandName)) {
                            carBrand.setName("热门车型");
                            this.mHotCarBrandDatas = new CarMasterModel();
                            mHotCarBrandDatas.setBelongTo(belongTo);
                            mHotCarBrandDatas.setName("热门车型");
                            mHotCarBrandDatas
                                    .setType(1);
                            mCarBrandListData.add(mHotCarBrandDatas);
                        }
                    } else if (name.equals("master")) {
                        Map<String, String> master = getXmlAttributes(parser);
                        CarMasterModel carBrand = new CarMasterModel();
                        carBrand.setType(2);
                        carBrand.setName(master.get("bsName"));
                        carBrand.setPicUrl(master.get("pic"));
                        carBrand.setBrandId(master.get("bsID"));
                        carBrand.setBelongTo(belongTo);
                        // brandName keeps the last group's name, so every master after a "hot"
                        // group tag goes into the container until another group tag appears.
                        // Masters before any group get belongTo 0 and go into the list.
                        if (TAG_HOT_BRAND.equals(brandName)) {
                            this.mHotCarBrandDatas.addHotCarBrand(carBrand);
                        } else {
                            mCarBrandListData.add(carBrand);
                        }

                    }
                    break;
                default:
                    break;
                }
            }
            // A document with no "info" tag leaves the list null and counts as a failure, even
            // though the stream ended normally.
            if (mCarBrandListData == null) {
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
