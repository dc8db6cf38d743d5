/*
 * Requests car_distributor for one car in one city. It adds carId and the UTF-8 URL-encoded city
 * name to the base URL, and returns the page entry string given at construction.
 */
package com.android.cheyooh.network.engine;

import android.content.Context;

import com.android.cheyooh.network.resultdata.DistributorsResultData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class GetDistributorsNetEngine extends BaseNetEngine
{
    private String mCarId;
    private String mCityName;
    private String mPageEnter;
    
    public GetDistributorsNetEngine(String carId, String cityName, String pageEnter)
    {
        mCarId = carId;
        mCityName = cityName;
        mPageEnter = pageEnter;
        mHttpMethod = 0;
        mResultData = new DistributorsResultData(getCommand());
    }
    
    @Override
    protected String getCommand()
    {
        return "car_distributor";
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
        
        // No leading & is needed here, because the separator was appended just above.
        url.append("carId=");
        url.append(mCarId);
        url.append("&cityName=");
        
        try
        {
            // Encoding keeps spaces and non-ASCII city names valid in the query: URLEncoder turns
            // a space into + and each UTF-8 byte of other characters into %XX. If UTF-8 were
            // unsupported, cityName= would be left with no value.
            url.append(URLEncoder.encode(mCityName, "UTF-8"));
            
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        
        return url.toString();
    }
    
    @Override
    protected String getPageEnter() {
        return mPageEnter;
    }
}
