/*
 * Parses an XML response of ad entries into ActivityModel objects, and keeps the info tag's
 * display time, show type, update timestamp and update flag alongside them. parseData runs the
 * base-class check, then walks the pull-parser events. The info tag goes through parseInfoTag and
 * starts a fresh list, and each later ad tag is turned into a model and appended. The getters read
 * that list afterwards, and getHomeBanners maps it into HomeBanner objects for display. When a
 * Context was supplied, parseInfoTag also writes the timestamp to preferences under the expected
 * page type.
 */
package com.android.cheyooh.network.resultdata;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.android.cheyooh.Models.ActivityModel;
import com.android.cheyooh.Models.HomeBanner;
import com.android.cheyooh.util.PrefTools;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class ActivityResultData extends BaseResultData{
    /**
     * String constants a caller can compare with getShowType(), which returns the raw show_type
     * attribute.
     */
    public static final String SHOW_TYPE_FIXED = "0";
    public static final String SHOW_TYPE_SCROLL = "1";
    public static final String SHOW_TYPE_RANDOM = "2";
    /**
     * Stays null until an info tag is parsed; getModelCount, getModelByIndex and getHomeBanners
     * treat null as no entries.
     */
    private ArrayList<ActivityModel> models = null;
    private String timestamp;
    private String displayTime;
    private boolean hasUpdate;
    private String showType;
    private ActivityModel rightMiddleActivityModel;
    private ActivityModel leftMiddleActivityModel;
    private ActivityModel wzActivityModel;
    private ActivityModel activityModel;
    private Context mContext;
    
    public ActivityResultData() {
        super();
        // With no argument the expected page type defaults to ad_home_bottom, which parseInfoTag
        // also uses as the preference key.
        super.mExpectPageType = "ad_home_bottom";
    }
    
    public ActivityResultData(String expectPageType) {
        super();
        super.mExpectPageType = expectPageType;
    }
    
    /**
     * Only this constructor sets mContext, so only instances built through it persist the
     * timestamp in parseInfoTag.
     */
    public ActivityResultData(Context c, String expectPageType) {
        super();
        super.mExpectPageType = expectPageType;
        mContext = c;
    }

    public ActivityModel getActivityModel() {
        return activityModel;
    }

    public void setActivityModel(ActivityModel activityModel) {
        this.activityModel = activityModel;
    }
    
    public ActivityModel getRightMiddleActivityModel() {
        return rightMiddleActivityModel;
    }
    
    public ActivityModel getLeftMiddleActivityModel() {
        return leftMiddleActivityModel;
    }

    @Override
    public boolean parseData(InputStream dateInput) {
        boolean ret = false;
        
        // If the base-class check fails, parsing is skipped and every field keeps its previous
        // value.
        if (!super.parseData(dateInput)) {
            return false;
        }
        
        try {
            // 其中SDK自带XmlPullParser功能
            XmlPullParser pullParser = Xml.newPullParser();
            pullParser.setInput(dateInput, "UTF-8");
            ActivityModel model = null;
            Map<String, String> elementMap = null;
            String tag;
            
            int eventType = pullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                case XmlPullParser.START_TAG:
                    tag = pullParser.getName();
                    if (tag.equals("info")) {
                        elementMap = getXmlAttributes(pullParser);
                        if (!parseInfoTag(elementMap)) {
                            return false;
                        }
                        // A new list is made on each info tag, so entries parsed before it are
                        // dropped. Ad tags rely on info coming first, because adding to a null
                        // list throws and the catch turns that into a false result.
                        models = new ArrayList<ActivityModel>();
                        
                    } else if (tag.equals("ad")) {
                        elementMap = getXmlAttributes(pullParser);
                        model = ActivityModel.buildFromXmlMap(elementMap);
                        models.add(model);
                    } 
                    
                    break;
                }
                eventType = pullParser.next();
            }
            
            ret = true;
            
        } catch (Exception e) {
            ret = false;
            e.printStackTrace();
        }
        
        return ret;
    }
    
    @Override
    protected boolean parseInfoTag(Map<String, String> infoMap) {
        if (!super.parseInfoTag(infoMap)) {
            return false;
        }
        // The update time and flag come from base-class helpers and are cached so isHasUpdate and
        // getTimestamp can report them after parsing.
        String updateTime = getTimeStamp(infoMap);
        boolean hasUpdate = hasUpdate(infoMap);
        
        this.displayTime = infoMap.get("display_time");
        this.showType = infoMap.get("show_type");
        this.timestamp = updateTime;
        this.hasUpdate = hasUpdate;
        
        // Without a Context the timestamp is kept only in this object, and the method returns true
        // either way.
        if (mContext != null) {
            PrefTools.setTimestamp(mContext, super.mExpectPageType, updateTime);
        }
        
        return true;
    }
    
    public void setWzActivityModel(ActivityModel wzActivityModel) {
        this.wzActivityModel = wzActivityModel;
    }

    public ActivityModel getWzActivityModel() {
        return wzActivityModel;
    }

    public ArrayList<ActivityModel> getModels() {
        return models;
    }

    public boolean isHasUpdate() {
        return hasUpdate;
    }
    
    public String getTimestamp() {
        return timestamp;
    }
    
    public String getShowType() {
        return showType;
    }
    
    public String getDisplayTime() {
        return displayTime;
    }
    
    public int getModelCount() {
        return (models != null) ? models.size():0;
    }
    
    public ActivityModel getModelByIndex(int idx) {
        // Returns null only when the list is missing or empty; an idx outside 0..size-1 on a
        // non-empty list still throws from ArrayList.get.
        return ((models!= null) && (models.size() > 0)) ? models.get(idx) : null;
    }
    
    public List<HomeBanner> getHomeBanners() {
        // Returns null, not an empty list, when nothing was parsed.
        if (models == null || models.size() <= 0) {
            return null;
        }
        List<HomeBanner> modelBanners = new ArrayList<HomeBanner>();
        HomeBanner bannerItem = null;
        for (ActivityModel activityModel : models) {
            bannerItem = new HomeBanner();
            bannerItem.setClickUrl(activityModel.getActicityUrl());
            bannerItem.setId(activityModel.getAdId());
            bannerItem.setAdCode(activityModel.getAdCode());
            bannerItem.setPicUrl(activityModel.getActivityPic());
            String strType = activityModel.getClickType();
            // A click type of "3" becomes type 3 and a non-numeric one such as "abc" becomes -1.
            // An empty or null click type leaves the HomeBanner's own default untouched.
            if (!TextUtils.isEmpty(strType)) {
                try {
                    int type = Integer.valueOf(strType);
                    bannerItem.setType(type);
                } catch (NumberFormatException e) {
                    bannerItem.setType(-1);
                }
                
            }
            
            modelBanners.add(bannerItem);
        }
        
        return modelBanners;
    }
}
