/*
 * Fetches the city list for a caller-supplied command through the timestamp engine.
 * VAOCityResultData parses the response, and a CacheByDayStrategy keyed by the same command
 * handles caching.
 */
package com.android.cheyooh.network.engine;

import android.content.Context;

import com.android.cheyooh.network.engine.NetCacheStrategy.CacheByDayStrategy;
import com.android.cheyooh.network.resultdata.VAOCityResultData;

/**
 * 请求网络引擎，用于获取vao城市列表
 */
public class VAOCityNetEngine extends BaseTimestampNetEngine {

    private String cmd;

    private String mPageEnter;

    public VAOCityNetEngine(Context context, String cmd) {
        // This engine sets the method value 0, while the post-body engines above set 1.
        mHttpMethod = 0;
        this.cmd = cmd;
        mResultData = new VAOCityResultData(context, cmd);
        setCacheStrategy(new CacheByDayStrategy(cmd));
    }

    /**
     * This constructor runs the two-argument one first, so the command, parser and cache are set
     * up the same way. With the shorter constructor, getPageEnter returns null.
     */
    public VAOCityNetEngine(Context context, String cmd, String pageEnter) {
        this(context, cmd);
        this.mPageEnter = pageEnter;
    }

    @Override
    protected String getCommand() {
        return cmd;
    }

    @Override
    protected String getPageEnter() {
        return mPageEnter;
    }
}
