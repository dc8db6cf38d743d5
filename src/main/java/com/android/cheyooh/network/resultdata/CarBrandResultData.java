/*
 * Parses an XML brand catalogue into one flat list of CarMasterModel rows, where category rows act
 * as section headers and car rows follow them. Each row's belongTo holds the list index of the
 * header it sits under, which lets a sectioned list find a row's group. parseData runs the base
 * check, starts a new list at the info tag and appends rows in document order. It fails if no info
 * tag created the list.
 */
package com.android.cheyooh.network.resultdata;

import android.util.Xml;

import com.android.cheyooh.Models.CarMasterModel;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class CarBrandResultData extends BaseResultData{
    private static final String TAG = "CarBrandResultData";
    
    private ArrayList<CarMasterModel> mCarBrandList;
    
    public CarBrandResultData() {
        super();
        // The expected page type is fixed to carbrand for this response.
        super.mExpectPageType = "carbrand";
    }
    
    public ArrayList<CarMasterModel> getResultList() {
        return mCarBrandList;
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
            Map<String, String> elementMap = null;
            CarMasterModel resultModel;
            // Holds the index of the most recent category row; car rows seen before any category
            // get 0.
            int groupId = 0;
            
            int eventType = pullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (isParseDataCanceled) { //刷新请求已取消
                    return false;
                }
                
                // next() runs before the switch, so the START_DOCUMENT event is never examined.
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
                        
                        // The list exists only after info, so category and car tags rely on info
                        // coming first; otherwise the add throws and the catch returns false.
                        mCarBrandList = new ArrayList<CarMasterModel>();
                    } else if (tag.equals("category")) {
                        elementMap = getXmlAttributes(pullParser);
                        // The header's own position becomes its group. For example, category A at
                        // index 0 followed by two cars puts category B at index 3, so B and the
                        // cars after it all get belongTo 3.
                        groupId = mCarBrandList.size();
                        resultModel = new CarMasterModel();
                        resultModel.setType(0);
                        resultModel.setName(elementMap.get("name"));
                        resultModel.setPicUrl(null);
                        resultModel.setBrandId(elementMap.get("id"));
                        resultModel.setBelongTo(groupId);
                        mCarBrandList.add(resultModel);
                    } else if (tag.equals("car")) {
                        elementMap = getXmlAttributes(pullParser);
                        resultModel = new CarMasterModel();
                        // A missing type attribute aborts the whole parse with false, while any
                        // value other than category marks the row as type 2.
                        String type = elementMap.get("type");
                        if (type != null) {
                            // cars of type "category" keep the model's default type
                            if (!type.equals("category")) {
                                resultModel.setType(2);
                            }
                        } else {
                            LogUtil.w(TAG, "There is no type info...");
                            return false;
                        } 
                        
                        resultModel.setBrandId(elementMap.get("id"));
                        resultModel.setName(elementMap.get("name"));
                        resultModel.setPicUrl(elementMap.get("pic"));
                        resultModel.setBelongTo(groupId);
                        mCarBrandList.add(resultModel);
                    } 
                    
                    break;
                }
            }
            
            // Null means no info tag was seen, so the parse is reported as failed.
            if (mCarBrandList == null) {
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
