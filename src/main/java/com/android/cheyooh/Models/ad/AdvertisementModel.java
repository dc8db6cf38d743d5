package com.android.cheyooh.Models.ad;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Map;

public class AdvertisementModel implements Serializable {
    /**
     * These are the values held in clickType; buildFromXmlMap falls back to CLICK_TYPE_LINK (0)
     * when click_type is missing or empty.
     */
    public static final int CLICK_TYPE_LINK = 0;
    public static final int CLICK_TYPE_API = 1;
    public static final int CLICK_TYPE_APK = 2;

    public static final int TYPE_WEATHER = 50; /* 天气广告 */


    private static final long serialVersionUID = 1014L;
    private String adId;
    private String adCode;
    private String title;
    private String picUrl;
    private int clickType;
    private String linkUrl;
    private String subTitle;
    private String colorTitle;
    private String colorSubTitle;

    private String money;
    /**
     * buildFromXmlMap never fills this, so it stays 0 unless set.
     */
    private long displayTime;


    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public long getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(long displayTime) {
        this.displayTime = displayTime;
    }

    public AdvertisementModel() {
        super();
    }

    /**
     * Delegates to the full constructor with adId and adCode left null.
     */
    public AdvertisementModel(String title, int clickType, String linkUrl,
                              Object picUrl) {
        this(null, null, title, clickType, linkUrl, picUrl);
    }

    public AdvertisementModel(String adId, String adCode, String title,
                              int clickType, String linkUrl, Object picUrl) {
        super();
        this.adId = adId;
        this.adCode = adCode;
        this.title = title;
        this.clickType = clickType;
        this.linkUrl = linkUrl;
        setPicUrl(picUrl);
    }

    public static AdvertisementModel buildFromXmlMap(Map<String, String> map) {
        if (null == map)
            return null;

        AdvertisementModel adModel = new AdvertisementModel();
        adModel.setLinkUrl(map.get("link_url"));
        adModel.setPicUrl(map.get("pic_url"));
        adModel.setTitle(map.get("title"));
        adModel.setSubTitle(map.get("sub_title"));
        adModel.setAdId(map.get("ad_id"));
        adModel.setAdCode(map.get("ad_code"));

        // A missing or empty click_type becomes 0, while non-numeric text makes Integer.valueOf
        // throw NumberFormatException and the whole parse fails.
        String click_type = map.get("click_type");
        if (TextUtils.isEmpty(click_type)) {
            click_type = "0";
        }
        adModel.setClickType(Integer.valueOf(click_type));

        // These optional fields are set only when their key is present, so an absent key leaves
        // the field null. The plain keys above are assigned null in the same case anyway.
        if (map.containsKey("title_color"))
            adModel.setColorTitle(map.get("title_color"));

        if (map.containsKey("sub_title_color"))
            adModel.setColorSubTitle(map.get("sub_title_color"));

        if (map.containsKey("money"))
            adModel.setMoney(map.get("money"));

        return adModel;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public int getClickType() {
        return clickType;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(Object picUrl) {
        if (picUrl != null && picUrl instanceof Integer) {
            this.picUrl = "drawable://" + picUrl;
        } else if (picUrl != null) {
            this.picUrl = picUrl.toString();
        }
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getColorTitle() {
        return colorTitle;
    }

    public void setColorTitle(String colorTitle) {
        this.colorTitle = colorTitle;
    }

    public String getColorSubTitle() {
        return colorSubTitle;
    }

    public void setColorSubTitle(String colorSubTitle) {
        this.colorSubTitle = colorSubTitle;
    }

    @Override
    public String toString() {
        // Shows only the title, which may be null.
        return title;
    }
}
