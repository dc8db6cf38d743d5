/*
 * Timestamp-cached request for a caller-chosen ad command; the cache strategy is keyed on the URL
 * built during construction.
 */
package com.android.cheyooh.network.engine;

import android.content.Context;

import com.android.cheyooh.network.engine.NetCacheStrategy.CacheStrategy;
import com.android.cheyooh.network.resultdata.AdGeneralResultData;

public class AdGeneralEngine extends BaseTimestampNetEngine {
    public static final String USER_CENTER_EXPAND = "user_center_expand";
    
    public AdGeneralEngine(Context context, String command) {
        // CMD is set before getHttpUrl runs below, so getCommand already returns it; the URL
        // captured for the cache carries the initial timestamp "0".
        CMD = command;
        mResultData = new AdGeneralResultData(context, command);
        mHttpMethod = 0;
        mCacheStrategy = new CacheStrategy(true, getHttpUrl(context));
    }
    
    @Override
    protected String getCommand() {
        return CMD;
    }

    @Override
    protected String getHttpUrl(Context context) {
        return super.getHttpUrl(context);
    }
}
