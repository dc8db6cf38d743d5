/*
 * Requests nearby points for the near_illegal_point command, adding the caller's longitude and
 * latitude as query parameters to the URL built by the base engine. Either coordinate can be
 * replaced through the setters before the URL is built, and the reply is parsed into an
 * IllegalPointResultData.
 */
package com.android.cheyooh.network.engine.illegal;

import android.content.Context;

import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.resultdata.illegal.IllegalPointResultData;

public class IllegalPointNetEngine extends BaseNetEngine {


    private String lng;
    private String lat;

    public IllegalPointNetEngine(String lng, String lat) {
        this.lng = lng;
        this.lat = lat;
        this.mResultData = new IllegalPointResultData(getCommand());
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    @Override
    protected String getCommand() {
        return "near_illegal_point";
    }

    @Override
    protected String getHttpUrl(Context c) {
        String url = super.getHttpUrl(c);
        if (url == null) {
            url = null;
        } else if (url.indexOf("?") > 0) {
            url += "&longitude=" + lng + "&latitude=" + lat;
        } else {
            url += "?longitude=" + lng + "&latitude=" + lat;
        }
        return url;
    }
}
