/*
 * Requests car_reduce_price_info for one item, appends infoId to the base URL, and reports the
 * page entry string given at construction.
 */
package com.android.cheyooh.network.engine;

import android.content.Context;

import com.android.cheyooh.network.resultdata.CarReducePriceDetailResultData;

public class CarReducePriceDetailNetEngine extends BaseNetEngine {
    
    private String pageEnter;
    
    private String infoId;
    
    public  CarReducePriceDetailNetEngine(String infoId, String pageEnter)
    {
        this.infoId = infoId;
        this.pageEnter = pageEnter;
        mHttpMethod = 0;
        // getCommand is called from the constructor, but it returns only a literal, so it reads no
        // field that might not be set yet.
        mResultData = new CarReducePriceDetailResultData(getCommand());
    }

    @Override
    protected String getCommand() {
        return "car_reduce_price_info";
    }

    @Override
    protected String getHttpUrl(Context context)
    {
        String httpUrl = super.getHttpUrl(context);
        
        if (httpUrl == null)
        {
            return null;
        }
        
        StringBuffer url = new StringBuffer(httpUrl);
        
        if (httpUrl.indexOf("?") > 0)
        {
            url.append("&");
        }
        else
        {
            url.append("?");
        }
        
        // The infoId is appended as given, with no URL encoding.
        url.append("&infoId=");
        url.append(infoId);
        
        return url.toString();
    }
    
    @Override
    protected String getPageEnter()
    {
        return pageEnter;
    }
}
