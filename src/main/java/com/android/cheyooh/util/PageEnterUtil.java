/*
 * Classifies URLs by plain substring tests: most methods report whether a link carries a given
 * activity_target query value, and isUrlForAPK decides whether the last path segment of a link
 * names an .apk download.
 */
package com.android.cheyooh.util;

import android.text.TextUtils;

/**
 * 页面进入工具类
 */
public class PageEnterUtil {
    /**
     * 进入购车第一个页面
     */
    public static final String P_QUOTES_SELECT_CAR_TYPE = "1";
    /**
     * Together with P_QUOTES_SELECT_CAR_TYPE these form four distinct string codes, "1" to "4".
     */
    public static final String P_QUOTES_AUTO = "2";
    public static final String P_QUOTES_REDUCE_PRCE = "3";
    public static final String P_QUOTES_MY_CAR = "4";
    public static final String PAGE_ENTER = "pageEnter";// 进入页面

    /**
     * 判断是否是进入活动页面
     */
    public static boolean isEnterActivity(String url) {
        // The match can fall anywhere in the string, so a null url throws NullPointerException;
        // only isUrlForAPK guards against null or empty input.
        return url.contains("activity_target=car_quotes");
    }

    /**
     * 判断是否是进入活动驾驶证页面
     */
    public static boolean isEnterLicenseActivity(String url) {

        return url.contains("activity_target=license_query");
    }

    /**
     * 判断是否是进入活动车辆应急页面
     */
    public static boolean isEnterEmergencyActivity(String url) {

        return url.contains("activity_target=car_emergency");
    }


    /**
     * 判断是否是进入活动签到
     */
    public static boolean isSignActivity(String url) {
        return url.contains("activity_target=signin");
    }


    /**
     * 判断是否是进入行车记录本
     */
    public static boolean isEnterBillRecordActivity(String url) {
        return url.contains("activity_target=account_note");
    }

    /**
     * 判断是否进入高频地点
     */
    public static boolean isEnterHighPointActivity(String url){
        return url.contains("activity_target=illegal_place");
    }

    /**
     * 判断是否是一个要下载的apk
     */
    public static boolean isUrlForAPK(String url) {
        if (TextUtils.isEmpty(url))
            return false;
        // Only the text after the last slash is examined; with no slash, start is -1 and the whole
        // url is kept.
        int start = url.lastIndexOf("/");
        String tempURL = url.substring(start + 1);
        start = tempURL.indexOf(".apk");

        if (start == -1) {
            return false;
        }

        int end = tempURL.indexOf("?");
        // Cuts off a query string that follows ".apk", e.g. "app.apk?v=1" becomes "app.apk" and
        // passes, while "a.apk.zip" has no query and fails the endsWith test.
        if (end != -1 && end >= start) {
            tempURL = tempURL.substring(0, end);
        }

        if (tempURL.endsWith(".apk"))
            return true;

        return false;
    }
}
