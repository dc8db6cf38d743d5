/*
 * Requests the car_master_ad banner for the brand page and parses it into a
 * CarBrandBannerResultData bound to the given Context.
 */
package com.android.cheyooh.network.engine;

import android.content.Context;

import com.android.cheyooh.network.engine.NetCacheStrategy.CacheStrategy;
import com.android.cheyooh.network.resultdata.CarBrandBannerResultData;

/**
 * 品牌页面的广告
 *
 */
public class CarBrandBannerNetEngine extends BaseNetEngine
{
    private static final String CMD = "car_master_ad";
    
    public CarBrandBannerNetEngine(Context c)
    {
        mResultData = new CarBrandBannerResultData(c, CMD);
        // This uses the boolean CacheStrategy form with false, the same form the ddyc engines use,
        // rather than a string key.
        setCacheStrategy(new CacheStrategy(false));
    }

    @Override
    protected String getCommand()
    {
        return CMD;
    }

}
