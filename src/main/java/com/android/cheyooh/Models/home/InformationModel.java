package com.android.cheyooh.Models.home;

import android.content.Context;

/**
 * 资讯列表中的一条。type 1 为普通资讯，其它类型为广告等
 */
public class InformationModel {

    private static final String PREF_NAME = "information";

    private String id;
    private String title;
    private String date;
    private String pic;
    private String comments;
    private int type;
    private String ad_id;
    private String ad_code;
    private String advertisinUrl;

    /**
     * 保存资讯页选择的城市
     */
    public static void saveCity(Context context, String cityName, String cityCode) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString("city_name", cityName).putString("city_code", cityCode).commit();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public String getAd_code() {
        return ad_code;
    }

    public void setAd_code(String ad_code) {
        this.ad_code = ad_code;
    }

    /** 广告或应用下载地址 */
    public String getAdvertisinUrl() {
        return advertisinUrl;
    }

    public void setAdvertisinUrl(String advertisinUrl) {
        this.advertisinUrl = advertisinUrl;
    }

    @Override
    public String toString() {
        return "InformationModel [id=" + id + ", title=" + title + ", comments=" + comments + "]";
    }
}
