/*
 * Requests the car_images gallery for one series and parses it into a GalleryResultData. The
 * command literal is written twice, once in the constructor and once in getCommand, so renaming it
 * means changing both places.
 */
package com.android.cheyooh.network.engine;

import android.content.Context;
import android.text.TextUtils;

import com.android.cheyooh.network.resultdata.GalleryResultData;

public class CarImagesNetEngine extends BaseNetEngine
{
    private String mSerialId;
    
    public CarImagesNetEngine(String infoId)
    {
        mHttpMethod = 0;
        mResultData = new GalleryResultData("car_images");
        mSerialId = infoId;
    }
    
    @Override
    protected String getCommand()
    {
        return "car_images";
    }
    
    @Override
    protected String getHttpUrl(Context context)
    {
        String httpUrl = super.getHttpUrl(context);
        if (httpUrl == null)
        {
            return null;
        }
        
        // The constructor's infoId is sent as serialId; with no id, the base URL is returned
        // unchanged.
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
}
