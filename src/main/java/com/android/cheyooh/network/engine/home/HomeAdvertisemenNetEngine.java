/*
 * Requests home-page advertisements under a caller-chosen command, with CMD_APP_ADS as the named
 * one. It stores the command and an optional raw query tail, and parses the reply with a
 * HomeAdvertisemenResultData. getHttpUrl appends a per-command timestamp from preferences and then
 * the tail.
 */
package com.android.cheyooh.network.engine.home;

import android.content.Context;

import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.resultdata.home.HomeAdvertisemenResultData;
import com.android.cheyooh.util.PrefTools;

public class HomeAdvertisemenNetEngine extends BaseNetEngine {

    /**
     * 首页广告请求<br/>
     */
    public static final String CMD_APP_ADS = "ad_home_ads";

    /*-
     * 广告请求的cmd<br/>
     * 如果需要传递参数请在使用时自行添加<br/>
     */
    private String cmd = null;

    /**
     * Appended after the timestamp exactly as stored. A null argument leaves it empty. A non-empty
     * value needs a leading & to start a new pair.
     */
    private String param = "";

    public HomeAdvertisemenNetEngine(String cmd) {
        this.cmd = cmd;
        mResultData = new HomeAdvertisemenResultData(cmd);
    }

    public HomeAdvertisemenNetEngine(String cmd, String param) {
        this.cmd = cmd;
        if (param != null) {
            this.param = param;
        }
        mResultData = new HomeAdvertisemenResultData(cmd);
    }

    @Override
    protected String getCommand() {
        return cmd;
    }

    @Override
    protected String getHttpUrl(Context c) {
        String url = super.getHttpUrl(c);
        if (url == null) {
            url = null;
        } else {
            // The timestamp key is the command, so two engines with different commands read
            // different stored values. For example, param &x=1 gives …&timestamp=<stored>&x=1.
            String time = PrefTools.getTimestamp(c, cmd);
            url += "&timestamp=" + time;
            url += param;
        }
        return url;
    }
}
