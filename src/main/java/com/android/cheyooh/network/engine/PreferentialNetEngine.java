/*
 * Requests ad_driver_activity with the timestamp PrefTools holds for that command. The timestamp
 * is read once, when the engine is constructed, and appended to the base URL.
 */
package com.android.cheyooh.network.engine;

import android.content.Context;

import com.android.cheyooh.network.resultdata.PreferentialResultData;
import com.android.cheyooh.util.PrefTools;

public class PreferentialNetEngine extends BaseNetEngine
{
    private static final String CMD = "ad_driver_activity";
    
    private String time;
    
    public PreferentialNetEngine(Context context)
    {
        mHttpMethod = 0;
        mResultData = new PreferentialResultData(CMD, context);
        time = PrefTools.getTimestamp(context, CMD);
    }
    
    @Override
    protected String getCommand()
    {
        return CMD;
    }
    
    @Override
    protected String getHttpUrl(Context context)
    {
        String url = super.getHttpUrl(context);
        
        if (url == null)
        {
            url = null;
        }
        else if (url.indexOf("?") > 0)
        {
            url += "&timestamp=" + time;
        }
        else
        {
            url += "?timestamp=" + time;
        }
        
        return url;
    }
}
