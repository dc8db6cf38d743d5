/*
 * Requests the ad_home_banner ads for a city, appends the city code as s_city, and parses the
 * reply into an ActivityResultData built with the Context and the command.
 */
package com.android.cheyooh.network.engine;

import android.content.Context;

import com.android.cheyooh.network.resultdata.ActivityResultData;

public class HomeBannerNetEngine extends BaseNetEngine
{
    private static final String CMD = "ad_home_banner";
    
    /* 城市代码 */
    private String mCityCode;
    
    @Override
    protected String getCommand()
    {
        return CMD;
    }
    
    public HomeBannerNetEngine(Context c, String cityCode)
    {
        mCityCode = cityCode;
        mHttpMethod = 0;
        mResultData = new ActivityResultData(c, CMD);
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
            // For a base URL ending in ?m=x and city code 0755, this yields ?m=x&s_city=0755. A
            // null base URL is passed back as null.
            url += "&s_city=" + mCityCode;
        }
        else
        {
            url += "?s_city=" + mCityCode;
        }
        
        return url;
    }
}
