/*
 * Parses one car series' detail into a CarDetailModel: series facts, the model years, per-year
 * style lists and an optional ad. The tags must come in nested order, with car_serial before years
 * and ad, and years before displacements and car. Otherwise mModel or listData is still null, the
 * resulting exception is caught, and the parse returns false. Within a year, each displacements
 * tag adds a header row with type 0 whose belongTo is its own index, and each car row takes the
 * belongTo of the latest header. For example, with 1.6L at index 0 and two cars, 2.0L lands at
 * index 3.
 */
package com.android.cheyooh.network.resultdata.car;

import android.util.Xml;

import com.android.cheyooh.Models.car.CarDetailModel;
import com.android.cheyooh.Models.car.CarStyleModel;
import com.android.cheyooh.network.resultdata.BaseResultData;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class CarDetailResultData extends BaseResultData {

	private static final String TAG = "CarDetailResultData";

	/**
	 * Created by the car_serial tag. Null after a parse without it, and the parse then fails.
	 */
	private CarDetailModel mModel;
	
	 public CarDetailResultData(String cmd) {
		 mExpectPageType = cmd;
	 }
	 
	 public CarDetailModel getResultData() {
		 return mModel;
	 }
	       
	@Override
	public boolean parseData(InputStream dateInput) {
        if (!super.parseData(dateInput)) {
            return false;
        }

        try {
            boolean result = false;
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(dateInput, "UTF-8");
            int event = parser.getEventType();
            Map<String, String> xmlMap = null;
            // belongTo and listData carry state from a years or displacements tag to the tags that
            // follow it.
            int belongTo = 0;
            ArrayList<CarStyleModel> listData = null;
            String yearName;
            while (event != XmlPullParser.END_DOCUMENT) {
                if (isParseDataCanceled) {
                    return false;
                }

                event = parser.next();
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        break;

                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        if (name.equals("info")) {
                            xmlMap = getXmlAttributes(parser);
                            result = parseInfoTag(xmlMap);
                            if (!result) {
                                LogUtil.w(TAG, "parseInfoTag error...");
                                return false;
                            }
                        } else if (name.equals("car_serial")) {
                            xmlMap = getXmlAttributes(parser);
                            mModel = new CarDetailModel();
                            mModel.setName(xmlMap.get("name"));
                            mModel.setPicUrl(xmlMap.get("pic"));
                            mModel.setCategory(xmlMap.get("country"));
                            mModel.setLevel(xmlMap.get("level"));
                            mModel.setPicUrl(xmlMap.get("pic"));
                            mModel.setEmission(xmlMap.get("displacement"));
                            mModel.setPicCount(xmlMap.get("picCount"));
                        } else if (name.equals("years")) {
                            xmlMap = getXmlAttributes(parser);
                            yearName = xmlMap.get("name");
                            // Each year restarts header numbering, because indexes refer to that
                            // year's list only.
                            belongTo = 0;
                            // The list is handed to addModelList while empty and filled by the
                            // displacements and car tags that follow.
                            listData = new ArrayList<CarStyleModel>();
                            mModel.addYear(yearName);
                            mModel.addModelList(yearName, listData);
                            LogUtil.e(TAG, " name :" + yearName);
                        } else if (name.equals("displacements")) {
                            xmlMap = getXmlAttributes(parser);
                            belongTo = listData.size();
                            // name is reused here for the attribute value. That is harmless,
                            // because the tag name was already matched. The attribute key
                            // "desplacement" is read exactly as written.
                            name = xmlMap.get("desplacement");
                            CarStyleModel carStyle = new CarStyleModel();
                            carStyle.setBelongTo(belongTo);
                            carStyle.setName(name);
                            carStyle.setType(0);
                            listData.add(carStyle);
                            LogUtil.e(TAG, " displacement :" + name);
                        } else if (name.equals("car")) {
                            xmlMap = getXmlAttributes(parser);
                            // Car rows are built by CarStyleModel.createCarDbBrandsItem. Only
                            // belongTo is set here.
                            CarStyleModel carStyle = CarStyleModel.createCarDbBrandsItem(xmlMap);
                            carStyle.setBelongTo(belongTo);
                            listData.add(carStyle);
                            LogUtil.e(TAG, " car  :" + carStyle);
                        } else if(name.equals("ad")){
                        	xmlMap = getXmlAttributes(parser);
                        	// Requires car_serial to have come earlier. A later ad tag replaces an
                        	// earlier one.
                        	mModel.setAdModel(CarDetailModel.createAdModel(xmlMap));
        	            }
                        break;

                    case XmlPullParser.END_TAG:
                        break;
                }
            }
            // Null means no car_serial tag was seen, which is treated as failure even when info
            // succeeded.
            if (mModel == null) {
                LogUtil.w(TAG, "mCarList is null...");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.w(TAG, "parseXml error:" + e.toString());
            return false;
        }

        return true;
    }

}
