/*
 * Parses an XML response holding an info tag and an ad tag into a single ActivityModel carrying
 * the ad's name and web URL. parseData runs the base-class check, validates the info tag through
 * parseInfoTag, and builds the model from the ad tag's name and webUrl attributes.
 * getActivityModel returns the model after parsing, or null if no ad tag was read.
 */
package com.android.cheyooh.network.resultdata;

import android.util.Xml;

import com.android.cheyooh.Models.ActivityModel;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class AskPriceResultData extends BaseResultData {
    private ActivityModel activityModel;

    public AskPriceResultData(String expectType) {
        super();
        super.mExpectPageType = expectType;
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
            
            int eventType = pullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // The base class's cancel flag is checked before each event, so a cancelled
                // request stops with false and keeps whatever model was already built.
                if (isParseDataCanceled) { //刷新请求已取消
                    return false;
                }
                
                switch (eventType) {
                case XmlPullParser.START_TAG:
                    tag = pullParser.getName();
                    Map<String, String> map = getXmlAttributes(pullParser);
                    if (tag.equals("info")) {
                        map = getXmlAttributes(pullParser);
                        if (!parseInfoTag(map)) {
                            LogUtil.w("BaseResultData", "parseInfoTag error...");
                            return false;
                        }
                    } else if (tag.equals("ad")) {
                        map = getXmlAttributes(pullParser);
                        // Each ad tag replaces the model, so with several ad tags only the last
                        // one is kept.
                        activityModel = new ActivityModel();
                        activityModel.setActivityName(map.get("name"));
                        activityModel.setActicityUrl(map.get("webUrl"));
                    } 
                    
                    break;
                }
                eventType = pullParser.next();
            }
            
            ret = true;
            
        } catch (Exception e) {
            // Any parser or attribute error ends parsing with a false result after logging.
            ret = false;
            e.printStackTrace();
            LogUtil.w("AskPriceResultData", "parseXml error:" + e.toString());
        }
        
        return ret;
    }
    
    public ActivityModel getActivityModel() {
        return activityModel;
    }
    
}
