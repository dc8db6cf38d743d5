/*
 * Parses a single screen ad response: display settings and update state from the info element, and
 * the ad's id, click type, picture URL and link URL from the ad element. parseInfoTag accepts the
 * response only when the base check passes and the timestamp is non-empty. Only then does it copy
 * the settings into fields and store the timestamp for the command. parseData stops at the first
 * rejected info element, and the getters return whatever was set before that point.
 */
package com.android.cheyooh.network.resultdata;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.android.cheyooh.util.LogUtil;
import com.android.cheyooh.util.PrefTools;

import java.io.InputStream;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class ScreenADResultData extends BaseResultData {
    private String displayTime;
    private String showType;
    private String timestamp;
    /**
     * Filled from the base hasUpdate helper when an info element is accepted; false otherwise.
     */
    private boolean hasUpdate;
    private String adId;
    private String clickType;
    private String title;
    private String picUrl;
    private String linkUrl;
    private Context mContext;
    
    
    public ScreenADResultData(Context context, String cmd){
    	this.mExpectPageType = cmd;
    	mContext = context;
    }

    @Override
    public boolean parseData(InputStream dateInput) {
        // Cleared on a rejected info element or a parse error. A response without an ad element
        // still returns true, with the ad fields null.
        boolean iReturn = true;
        if (!super.parseData(dateInput)) {
            iReturn = false;
        } else {
            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(dateInput, "UTF-8");
                int eventType = parser.getEventType();
                Map<String, String> map;
                String tagName;
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (isParseDataCanceled) {
                        return false;
                    }
                    eventType = parser.next();

                    switch (eventType) {
                    case XmlPullParser.START_TAG:
                        tagName = parser.getName();
                        if (tagName.equals("info")) {
                            map = getXmlAttributes(parser);
                            if (!parseInfoTag(map)) {
                                LogUtil.w("BaseResultData", "parseInfoTag error...");
                                iReturn = false;
                                return iReturn;
                            }

                        } else if (tagName.equals("ad")) {
                            map = getXmlAttributes(parser);
                            // Each ad element overwrites these fields, so with several ads only
                            // the last one is kept.
                            this.adId = map.get("ad_id");
                            this.clickType = map.get("click_type");
                            this.picUrl = map.get("pic_url");
                            this.linkUrl = map.get("link_url");

                        }
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.w("BaseResultData", "parseXml error:" + e.toString());
                iReturn = false;
            }
        }
        return iReturn;
    }

    /**
     * 解析"info"部分
     * 
     * @param xmlMap
     * @return
     */
    @Override
    protected boolean parseInfoTag(Map<String, String> xmlMap) {
        boolean iReturn = false;

        if (super.parseInfoTag(xmlMap)) {
            // These locals shadow the timestamp and hasUpdate fields until they are copied below.
            String timestamp = getTimeStamp(xmlMap);
            boolean hasUpdate = hasUpdate(xmlMap);
            // An empty or missing timestamp rejects the info element and leaves all info fields
            // unchanged; hasUpdate plays no part in acceptance here.
            if (!TextUtils.isEmpty(timestamp) && timestamp.length() > 0) {
               
                 this.displayTime = xmlMap.get("display_time"); 
                 this.showType = xmlMap.get("show_type"); 
                 
                 this.timestamp = timestamp;
                 this.hasUpdate = hasUpdate; 
                 // Stored under mExpectPageType, which is the command passed to the constructor.
                 PrefTools.setTimestamp(mContext, mExpectPageType, timestamp);
                iReturn = true;
            }
        }  

        return iReturn;
    }

    public String getDisplayTime() {
        return displayTime;
    }

    public String getShowType() {
        return showType;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public boolean hasUpdate() {
        return hasUpdate;
    }

    public String getAdId() {
        return adId;
    }

    public String getClickType() {
        return clickType;
    }

    public String getTitle() {
        return title;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

}
