/*
 * Requests the car_brand series list for one master brand and adds masterId to the URL. The class
 * extends BaseTimestampNetEngine and returns the brand id from getPrefId. Its cache key joins the
 * command and the brand id.
 */
package com.android.cheyooh.network.engine;

import android.content.Context;

import com.android.cheyooh.network.engine.NetCacheStrategy.CacheStrategy;
import com.android.cheyooh.network.resultdata.CarMasterBrandResultData;

/**
 * 品牌页面的车系列表
 *
 */
public class CarMasterBrandNetEngine extends BaseTimestampNetEngine
{
    private static final String CMD = "car_brand";
    
    private String mBrandId;
    private String mPageEnter;
    
    public CarMasterBrandNetEngine(Context c, String brandId, String pageEnter)
    {
        mBrandId = brandId;
        mPageEnter = pageEnter;
        mResultData = new CarMasterBrandResultData(c, CMD, brandId);
        // For brandId 12, the cache key string is car_brand12.
        setCacheStrategy(new CacheStrategy(CMD + brandId));
    }

    @Override
    protected String getPrefId() {
        return mBrandId;
    }
    
    @Override
    protected String getCommand()
    {
        return CMD;
    }
    
    @Override
    protected String getHttpUrl(Context context)
    {
        String httpUrl = super.getHttpUrl(context);
        
        if (httpUrl == null)
        {
            return null;
        }
        
        if (httpUrl.indexOf("?") > 0)
        {
            // Unlike the serialId engines, this class does not check the id for emptiness, so
            // masterId is added whenever the base URL is non-null.
            httpUrl += "&masterId=" + mBrandId;
        }
        else
        {
            httpUrl += "?masterId=" + mBrandId;
        }
        
        return httpUrl;
    }
    
    @Override
    protected String getPageEnter() {
        return mPageEnter;
    }
}
