/*
 * Requests a per-city ranking for the illegal_sort command by adding the city code to the base
 * URL. It builds on BaseTimestampNetEngine, gives its result data a Context, and installs a cache
 * strategy keyed by the same command string.
 */
package com.android.cheyooh.network.engine.illegal;

import android.content.Context;

import com.android.cheyooh.network.engine.BaseTimestampNetEngine;
import com.android.cheyooh.network.engine.NetCacheStrategy.CacheStrategy;
import com.android.cheyooh.network.resultdata.illegal.IllegalRankResultData;

/**
 * 违章上报次数排名网络操作引擎
 *
 *
 */
public class IllegalSortNetEngine extends BaseTimestampNetEngine {

    private String mCityCode;

    public IllegalSortNetEngine(Context c, String cityCode) {
        mCityCode = cityCode;

        String cmd = getCommand();
        mResultData = new IllegalRankResultData(c, cmd);
        // The result data and the cache strategy share one command string, so changing getCommand
        // changes both.
        setCacheStrategy(new CacheStrategy(cmd));
    }

    @Override
    protected String getCommand() {
        return "illegal_sort";
    }

    @Override
    protected String getHttpUrl(Context c) {
        String url = super.getHttpUrl(c);
        if (url == null) {
            url = null;
        } else if (url.indexOf("?") > 0) {
            url += "&cityCode=" + mCityCode;
        } else {
            url += "?cityCode=" + mCityCode;
        }
        return url;
    }

}
