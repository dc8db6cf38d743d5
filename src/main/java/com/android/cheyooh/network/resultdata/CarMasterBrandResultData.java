/*
 * Parses a master-brand response into a flat list of CarBrandModel rows, in which group rows of
 * type 1 head sections and brand rows of type 0 follow them. parseData runs the base check, starts
 * a fresh list at the info tag and appends rows in document order. Each row's belongTo is set to
 * the index of its group header. parseInfoTag decides from the update flag and timestamp whether
 * the response is accepted, saving the timestamp in preferences under the page type joined with
 * the constructor's id.
 */
package com.android.cheyooh.network.resultdata;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.android.cheyooh.Models.CarBrandModel;
import com.android.cheyooh.util.LogUtil;
import com.android.cheyooh.util.PrefTools;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class CarMasterBrandResultData extends BaseResultData {
    private static final String TAG = "CarMasterBrandResultData";
    
    private ArrayList<CarBrandModel> mCarBrandListData;
    private Context mContext;
    /**
     * Appended to the page type to form the preference key, so each id keeps its own timestamp;
     * with page type x and id 12 the key is x12.
     */
    private String mId;
    
    public CarMasterBrandResultData(Context c, String cmd, String id) {
        super();
        mContext = c;
        super.mExpectPageType = cmd;
        mId = id;
    }
    
    public ArrayList<CarBrandModel> getResultList() {
        return mCarBrandListData;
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
            CarBrandModel resultModel;
            // Index of the latest group row; brand rows before any group get 0.
            int groupId = 0;

            int eventType = pullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (isParseDataCanceled) { //刷新请求已取消
                    return false;
                }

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
                        
                        // Brand and group tags rely on info coming first to create the list;
                        // otherwise the add throws and the catch returns false.
                        mCarBrandListData = new ArrayList<CarBrandModel>();
                    } else if (tag.equals("group")) {
                        elementMap = getXmlAttributes(pullParser);
                        resultModel = new CarBrandModel();
                        
                        // A group's belongTo is its own index, so a group at 0 followed by three
                        // brands puts the next group at index 4.
                        groupId = mCarBrandListData.size();
                        resultModel.setType(1);
                        resultModel.setBelongTo(groupId);
                        String groupName = elementMap.get("name");
                        resultModel.setName(groupName);
                        
                        mCarBrandListData.add(resultModel);
                    } else if (tag.equals("brand")) {
                        elementMap = getXmlAttributes(pullParser);
                        
                        resultModel = new CarBrandModel();
                        resultModel.setType(0);
                        // Name and id come from the csShowName and csID attributes.
                        resultModel.setName(elementMap.get("csShowName"));
                        resultModel.setPic(elementMap.get("pic"));
                        resultModel.setId(elementMap.get("csID"));
                        resultModel.setPriceRange(elementMap.get("price_range"));
                        resultModel.setBelongTo(groupId);
                        
                        mCarBrandListData.add(resultModel);
                    } 
                    
                    break;
                }
            }
            
            // Null means no info tag was seen, so the parse is reported as failed.
            if (mCarBrandListData == null) {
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
    
    @Override
    protected boolean parseInfoTag(Map<String,String> infoMap) {
        if (!super.parseInfoTag(infoMap)) {
            return false;
        }
        String updateTime = getTimeStamp(infoMap);
        boolean hasUpdate = hasUpdate(infoMap);
        
        // When the update flag is set, a non-empty timestamp is saved and accepted, while an empty
        // one fails the parse.
        if (hasUpdate) {
            if (!TextUtils.isEmpty(updateTime)) {
                PrefTools.setTimestamp(mContext, super.mExpectPageType+mId, updateTime);
                return true;
            }
        } else {
            // Without an update only the timestamp "0" is accepted; any other value, or none,
            // makes parseInfoTag and therefore parseData return false.
            if (!TextUtils.isEmpty(updateTime) && updateTime.equals("0")) {
                return true;
            }
        }
        return false;
    }
}
