/*
 * Requests the car_master list with no extra URL parameters, using the timestamp base class and a
 * cache key equal to the command name.
 */
package com.android.cheyooh.network.engine;

import android.content.Context;

import com.android.cheyooh.network.engine.NetCacheStrategy.CacheStrategy;
import com.android.cheyooh.network.resultdata.CarMasterResultData;

public class CarMasterNetEngine extends BaseTimestampNetEngine
{
    private static final String CMD = "car_master";
    
    private String mPageEnter;
    
    public CarMasterNetEngine(Context c, String pageEnter)
    {
        mResultData = new CarMasterResultData(c, CMD);
        mPageEnter = pageEnter;
        // Unlike CarMasterBrandNetEngine, this key carries no id, so every instance uses the same
        // string, car_master.
        setCacheStrategy(new CacheStrategy(CMD));
    }

    @Override
    protected String getCommand()
    {
        return CMD;
    }
    
    @Override
    protected String getPageEnter() {
        return mPageEnter;
    }
}
