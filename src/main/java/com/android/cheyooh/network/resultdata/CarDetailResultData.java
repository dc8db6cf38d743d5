/*
 * Parses a car series detail response into one CarDetailModel: the series attributes, the model
 * years with their displacement header rows and the car styles under them, and an optional ad.
 * parseData runs the base check and validates info, then relies on tag order. car_serial creates
 * the model, each years tag opens a new list registered on it, and displacements and car tags
 * append to the list of the latest year. The parse fails when no car_serial tag was seen.
 */
package com.android.cheyooh.network.resultdata;

import android.util.Xml;

import com.android.cheyooh.Models.CarDetailModel;
import com.android.cheyooh.Models.CarStyleModel;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class CarDetailResultData extends BaseResultData {
    private static final String TAG = "CarDetailResultData";
    private CarDetailModel mModel;

    public CarDetailResultData(String cmd) {
        super();
        super.mExpectPageType = cmd;
    }
    
    public CarDetailModel getResultData() {
        return mModel;
    }

    @Override
    public boolean parseData(InputStream dateInput) {
        boolean ret = false;
        
        if (!super.parseData(dateInput)) {
            return false;
        }
        
        try {
            // 其中SDK自带XmlPullParser功能
            XmlPullParser pullParser = Xml.newPullParser();
            pullParser.setInput(dateInput, "UTF-8");
            String tag;
            String year = null;
            // Points at the list of the most recent years tag; displacements and car tags before
            // any years tag throw, and the catch returns false.
            ArrayList<CarStyleModel> listData = null;
            Map<String, String> elementMap = null;
            CarStyleModel resultModel;
            int groupId = 0;

            int eventType = pullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (isParseDataCanceled) { //刷新请求已取消
                    return false;
                }

                // next() runs before the switch, so the START_DOCUMENT event is skipped and
                // END_DOCUMENT ends the loop.
                eventType = pullParser.next();
                switch (eventType) {
                case XmlPullParser.START_TAG:
                    tag = pullParser.getName();

                    if (tag.equals("info")) {
                        elementMap = getXmlAttributes(pullParser);
                        if (!parseInfoTag(elementMap)) {
                            LogUtil.w(TAG, "parseInfoTag error...");
                            return false;
                        }
                    } else if (tag.equals("car_serial")) {
                        elementMap = getXmlAttributes(pullParser);
                        mModel = new CarDetailModel();
                        mModel.setName(elementMap.get("name"));
                        mModel.setPicUrl(elementMap.get("pic"));
                        // The country attribute is stored as the category, and further down
                        // displacement is stored as the emission.
                        mModel.setCategory(elementMap.get("country"));
                        mModel.setLevel(elementMap.get("level"));
                        mModel.setPicUrl(elementMap.get("pic"));
                        mModel.setEmission(elementMap.get("displacement"));
                        mModel.setPicCount(elementMap.get("picCount"));
                    } else if (tag.equals("years")) {
                        elementMap = getXmlAttributes(pullParser);
                        year = elementMap.get("name");
                        // groupId restarts at 0 for each year because header indexes are positions
                        // within that year's own list.
                        groupId = 0;
                        listData = new ArrayList<CarStyleModel>();
                        mModel.addYear(year);
                        mModel.addModelList(year, listData);
                        LogUtil.e(TAG, " name :"+year);
                    } else if (tag.equals("displacements")) {
                        elementMap = getXmlAttributes(pullParser);
                        // The header's belongTo is its own index in the year's list. A header at 0
                        // followed by two cars puts the next header at 3, and the cars after it
                        // get 3.
                        groupId = listData.size();

                        // The attribute key is read exactly as desplacement; a missing key gives a
                        // null name rather than an error.
                        String item = elementMap.get("desplacement");
                        resultModel = new CarStyleModel();
                        resultModel.setBelongTo(groupId);
                        resultModel.setName(item);
                        resultModel.setType(0);
                        listData.add(resultModel);
                        LogUtil.e(TAG, " displacement :"+item);
                        
                    } else if (tag.equals("car")) {
                        elementMap = getXmlAttributes(pullParser);
                        resultModel = CarStyleModel.createCarDbBrandsItem(elementMap);
                        // The factory's belongTo is overwritten with the latest header index, so
                        // car rows before any displacements tag in a year get 0.
                        resultModel.setBelongTo(groupId);
                        
                        listData.add(resultModel);
                        LogUtil.e(TAG, " car  :"+resultModel);
                    } else if (tag.equals("ad")) {
                        elementMap = getXmlAttributes(pullParser);
                        // Ad and years tags need car_serial first, since both call methods on
                        // mModel.
                        mModel.setAdModel(CarDetailModel.createAdModel(elementMap));
                    }

                    break;
                }
            }

            // Null means no car_serial tag was seen, so the result is false even if other tags
            // parsed.
            if (mModel == null) {
                LogUtil.w(TAG, "mCarList is null...");
                return false;
            }

            ret = true;

        } catch (Exception e) {
            ret = false;
            e.printStackTrace();
            LogUtil.w(TAG, "parseXml error:" + e.toString());
        }

        return ret;

    }

}
