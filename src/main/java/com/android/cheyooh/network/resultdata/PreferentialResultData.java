/*
 * Parses an ad response into an ordered list of PreferentialModel entries, plus display settings
 * from the info element. The info element must pass the base parseInfoTag check. The override then
 * keeps display_time, show_type, timestamp and hasUpdate as raw strings and stores the timestamp
 * for the command, and parseData starts a fresh list right after it. Each ad element then adds one
 * entry, and the getters treat the first entry as the left item and the second as the right item.
 */
package com.android.cheyooh.network.resultdata;

import android.content.Context;
import android.util.Xml;

import com.android.cheyooh.Models.PreferentialModel;
import com.android.cheyooh.util.LogUtil;
import com.android.cheyooh.util.PrefTools;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class PreferentialResultData extends BaseResultData {
    /**
     * Created only when an info element is parsed, so it stays null for a response without one.
     */
    private ArrayList<PreferentialModel> list;
    private String displayTime;
    private String showType;
    private String timestamp;
    /**
     * Raw attribute string, null when the info element has no hasUpdate attribute.
     */
    private String hasUpdate;
    private Context mContext;

    public PreferentialResultData(String command, Context context) {
        this.mExpectPageType = command;
        mContext = context;
    }

    @Override
    public boolean parseData(InputStream dateInput) {
        boolean iReturn = true;
        if (!super.parseData(dateInput)) {
            iReturn = false;
        } else {
            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(dateInput, "UTF-8");
                int eventType = parser.getEventType();
                String tagName;
                Map<String, String> map;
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
                            // A new list per info element, so each ad element must follow an info
                            // element; before one, the add below throws and the parse fails.
                            this.list = new ArrayList<PreferentialModel>();
                        } else if (tagName.equals("ad")) {
                            map = getXmlAttributes(parser);
                            PreferentialModel model = new PreferentialModel();
                            model.setAd_id(map.get("ad_id"));
                            model.setLink_url(map.get("link_url"));
                            model.setClick_type(map.get("click_type"));
                            model.setPic_url(map.get("pic_url"));
                            model.setTitle(map.get("title"));
                            model.setAd_code(map.get("ad_code"));

                            // Entries keep document order, which the left and right getters depend
                            // on.
                            this.list.add(model);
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
     */
    @Override
    protected boolean parseInfoTag(Map<String, String> xmlMap) {
        boolean iReturn = false;

        if (super.parseInfoTag(xmlMap)) {
            this.displayTime = xmlMap.get("display_time");
            this.showType = xmlMap.get("show_type");

            this.timestamp = xmlMap.get("timestamp");
            this.hasUpdate = xmlMap.get("hasUpdate");
            // Saved on every info element the base accepts, whatever hasUpdate says; there is no
            // update check in this override.
            PrefTools.setTimestamp(mContext, mExpectPageType, timestamp);

            iReturn = true;
        } else {
            iReturn = false;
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

    public String getHasUpdate() {
        return hasUpdate;
    }

    /**
     * Left getters read entry 0 and right getters read entry 1. Each returns null when the list is
     * missing or too short; with one ad, getRightUrl returns null.
     */
    public String getLeftUrl() {
        return list != null && list.size() > 0 ? list.get(0).getLink_url() : null;
    }

    public String getRightText() {
        return list != null && list.size() > 1 ? list.get(1).getTitle() : null;
    }

    public String getLeftText() {
        return list != null && list.size() > 0 ? list.get(0).getTitle() : null;
    }

    public String getRightUrl() {
        return list != null && list.size() > 1 ? list.get(1).getLink_url() : null;
    }
    
    /**
     * Returns null when position is at or past the end; with two entries, position 2 gives null.
     */
    public PreferentialModel getPreferentialModel(int position) {
    	return list != null && list.size() > position ? list.get(position) : null;
    }
}
