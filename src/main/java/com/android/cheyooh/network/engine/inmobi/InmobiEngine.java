/*
 * Sends an ad request for the ad_inmobi command with mHttpMethod set to 1. The base URL gets
 * fmt=json, and the caller's JSON request is URL-encoded into the body as req_json.
 */
package com.android.cheyooh.network.engine.inmobi;

import android.content.Context;

import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.resultdata.inmobi.InmobiResultData;

public class InmobiEngine extends BaseNetEngine {

    // Post请求数据
    private String req_json;

    public InmobiEngine(String req_json) {
        // Set to 1, as in the other engines here that supply a body through getHttpPostData.
        mHttpMethod = 1;

        this.req_json = req_json;
        mResultData = new InmobiResultData(getCommand());
    }

    @Override
    protected String getCommand() {
        return "ad_inmobi";
    }

    @Override
    protected String getHttpUrl(Context c) {
        String url = super.getHttpUrl(c);
        // Joined with '&' and no check for '?'.
        url += "&fmt=json";
        return url;
    }

    @Override
    protected String getHttpPostData(Context c) {
        try {
            return "&req_json=" + java.net.URLEncoder.encode(req_json, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            // UTF-8 is a standard charset, so this raw, unencoded fallback is not expected to run.
            return "&req_json=" + req_json;
        }
    }
}
