/*
 * Requests car_new_price for car ids passed as one string. The string is appended unchanged as
 * carIds, after ? or &, depending on whether the base URL already holds a query.
 */
package com.android.cheyooh.network.engine;

import android.content.Context;

import com.android.cheyooh.network.resultdata.GetNewPriceResultData;

public class GetNewPriceNetEngine extends BaseNetEngine
{
    private String carIds;
    
    public GetNewPriceNetEngine(String carIds)
    {
        // The ids are kept as one string and appended as they are, so the caller decides their
        // format.
        this.carIds = carIds;
        mHttpMethod = 0;
        mResultData = new GetNewPriceResultData(getCommand());
    }
    
    @Override
    protected String getCommand()
    {
        return "car_new_price";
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
        
        url.append("carIds=");
        url.append(carIds);
        
        return url.toString();
    }
}
