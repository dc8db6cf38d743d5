/*
 * Requests car_reduce_price with query parameters taken from a CarPriceRequestModel: city name,
 * car series id, selection type and page index. The model can be replaced through its setter.
 * Because getHttpUrl reads the model each time it runs, a replaced model changes the next URL
 * built. The page entry string given at construction comes back from getPageEnter.
 */
package com.android.cheyooh.network.engine;

import android.content.Context;

import com.android.cheyooh.Models.CarPriceRequestModel;
import com.android.cheyooh.network.resultdata.CarPriceZoneResultData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PriceZoneNetEngine extends BaseNetEngine
{
    private CarPriceRequestModel carPriceRequestModel;
    
    private String pageEnter;
    
    public  PriceZoneNetEngine(CarPriceRequestModel model, String pageEnter)
    {
        this.carPriceRequestModel = model;
        this.pageEnter = pageEnter;
        mHttpMethod = 0;
        mResultData = new CarPriceZoneResultData(getCommand());
    }
    
    public void setCarPriceRequestModel(CarPriceRequestModel carPriceRequestModel)
    {
        this.carPriceRequestModel = carPriceRequestModel;
    }

    @Override
    protected String getCommand() {
        return "car_reduce_price";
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
        
        
        // The city name is URL-encoded as UTF-8 so that spaces and non-ASCII names stay valid,
        // while the other three values are appended as their text form. If encoding failed,
        // cityName= would be left empty and the remaining parameters would still follow.
        url.append("cityName=");
        try {
            url.append(URLEncoder.encode(carPriceRequestModel.getCityName(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        url.append("&carSeriesId=");
        url.append(carPriceRequestModel.getCarSeriesId());
        url.append("&selectType=");
        url.append(carPriceRequestModel.getSelectType());
        url.append("&pageIndex=");
        url.append(carPriceRequestModel.getPageIndex());
        
        return url.toString();
    }
    
    @Override
    protected String getPageEnter()
    {
        return pageEnter;
    }
}
