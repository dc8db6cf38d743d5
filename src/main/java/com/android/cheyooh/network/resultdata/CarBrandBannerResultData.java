/*
 * Parses an XML response of banner entries into a list of HomeBanner objects returned by
 * getResultList. parseData runs the base-class check, validates the info tag through parseInfoTag,
 * and converts each banner tag with HomeBanner.createAdBannerModel. A response with no banner tag
 * counts as a failure.
 */
package com.android.cheyooh.network.resultdata;

import android.content.Context;
import android.util.Xml;

import com.android.cheyooh.Models.HomeBanner;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class CarBrandBannerResultData extends BaseResultData {
    private static final String TAG = "CarDbBrandsResultData";
    
    /**
     * Created on the first banner tag and never cleared, so a second parseData call on the same
     * object appends to the earlier banners.
     */
    private ArrayList<HomeBanner> mBannerAdData;
    private Context mContext;
    
    public ArrayList<HomeBanner> getResultList() {
        return mBannerAdData;
    }
    
    public CarBrandBannerResultData(Context c, String cmd) {
        super();
        mContext = c;
        super.mExpectPageType = cmd;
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
            HomeBanner resultModel;
            
            int eventType = pullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (isParseDataCanceled) { //刷新请求已取消
                    return false;
                }
                
                // next() is called before the switch, so the initial START_DOCUMENT event is
                // skipped. The END_DOCUMENT event falls through the switch before the loop test
                // ends the walk.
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
                    } else if (tag.equals("banner")) {
                        if (mBannerAdData == null) {
                            mBannerAdData = new ArrayList<HomeBanner>();
                        }
                        elementMap = getXmlAttributes(pullParser);
                        resultModel = HomeBanner.createAdBannerModel(elementMap);
                        
                        // Entries the factory returns as null are skipped rather than stored.
                        if (resultModel != null) {
                            mBannerAdData.add(resultModel);
                        }
                    } 
                    
                    break;
                }
            }
            
            // Null here means no banner tag was seen, even if info parsed; the result is then
            // false.
            if (mBannerAdData == null) {
                LogUtil.w(TAG, "mCarList is null...");
                return false;
            }
            
            ret = true;
            
        } catch (Exception e) {
            // Any parser or attribute error yields false, though banners added before the error
            // stay in the list.
            ret = false;
            e.printStackTrace();
            LogUtil.w(TAG, "parseXml error:" + e.toString());
        }
        
        return ret;
    }

}
