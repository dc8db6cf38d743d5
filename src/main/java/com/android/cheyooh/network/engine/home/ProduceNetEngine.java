/*
 * Requests home-page product advertisements under a caller-chosen command, with CMD_APP_GOODS as
 * the named one. It stores the command and an optional raw query tail. getHttpUrl appends a
 * per-command timestamp from preferences and then the tail. The two constructors pick different
 * result-data classes for parsing the reply.
 */
package com.android.cheyooh.network.engine.home;

import android.content.Context;

import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.resultdata.home.AdvertisementResultData;
import com.android.cheyooh.network.resultdata.home.ProduceResultData;
import com.android.cheyooh.util.PrefTools;

public class ProduceNetEngine extends BaseNetEngine {

    /**
     * 首页商品广告请求<br/>
     */
    public static final String CMD_APP_GOODS = "ad_home_produce_ads";

    /*-
     * 广告请求的cmd<br/>
     * 如果需要传递参数请在使用时自行添加<br/>
     */
    private String cmd = null;

    /**
     * Appended verbatim after the timestamp, so a non-empty value needs a leading &. A null
     * argument leaves it empty.
     */
    private String param = "";

    /**
     * This form parses the reply with AdvertisementResultData.
     */
    public ProduceNetEngine(String cmd) {
        this.cmd = cmd;
        mResultData = new AdvertisementResultData(cmd);
    }

    /**
     * This form parses the reply with ProduceResultData, unlike the one-argument constructor.
     */
    public ProduceNetEngine(String cmd, String param) {
        this.cmd = cmd;
        if (param != null) {
            this.param = param;
        }
        mResultData = new ProduceResultData(cmd);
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
            // The timestamp is stored per command. With param &p=2 the URL ends in
            // &timestamp=<stored>&p=2.
            String time = PrefTools.getTimestamp(c, cmd);
            url += "&timestamp=" + time;
            url += param;
        }
        return url;
    }
}
