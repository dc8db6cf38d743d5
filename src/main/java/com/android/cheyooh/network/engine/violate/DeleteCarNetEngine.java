/*
 * Sends home_delete_car for the car given by lpn. The URL-encoded lpn is added to the base
 * engine's URL through appendUrlParam, and the reply is read as a SimpleResultData.
 */
package com.android.cheyooh.network.engine.violate;

import android.content.Context;

import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.resultdata.SimpleResultData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DeleteCarNetEngine extends BaseNetEngine {
    
    private String mLpn;
    
    public DeleteCarNetEngine(String lpn) {
        super();
        mLpn = lpn;
        mResultData = new SimpleResultData(getCommand());
    }

    @Override
    protected String getCommand() {
        return "home_delete_car";
    }

    @Override
    protected String getHttpUrl(Context context) {
        String url = super.getHttpUrl(context);
        
        try {
            // Encoding happens before appendUrlParam runs, so if encoding fails, the URL from the
            // base engine is returned without the lpn parameter.
            url = appendUrlParam(url, "lpn", URLEncoder.encode(mLpn, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        
        return url;
    }

}
