/*
 * Requests car_details for one series and adds serialId to the base URL when an id was given. The
 * constructor's brandId argument is stored as the serial id. The page entry string is handed back
 * through getPageEnter.
 */
package com.android.cheyooh.network.engine;

import android.content.Context;
import android.text.TextUtils;

import com.android.cheyooh.network.resultdata.CarDetailResultData;

public class CarDetailNetEngine extends BaseNetEngine
{
    private static final String CMD = "car_details";
    
    private String mPageEnter;
    
    @Override
    protected String getCommand()
    {
        return CMD;
    }
    
    private String mSerialId;
    
    public CarDetailNetEngine(String brandId, String pageEnter)
    {
        mHttpMethod = 0;
        mPageEnter = pageEnter;
        mResultData = new CarDetailResultData(CMD);
        mSerialId = brandId;
    }
    
    @Override
    protected String getHttpUrl(Context context)
    {
        String httpUrl = super.getHttpUrl(context);
        if (httpUrl == null)
        {
            return null;
        }
        
        // A null or empty id adds no parameter, so the base URL is returned unchanged. Otherwise
        // ?serialId= or &serialId= is chosen by whether a ? already sits after index 0.
        if (!TextUtils.isEmpty(mSerialId))
        {
            if (httpUrl.indexOf("?") > 0)
            {
                httpUrl += "&serialId=" + mSerialId;
            }
            else
            {
                httpUrl += "?serialId=" + mSerialId;
            }
        }
        
        return httpUrl;
    }
    
    @Override
    protected String getPageEnter() {
        return mPageEnter;
    }
}
