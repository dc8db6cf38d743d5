/*
 * Requests ddyc_order_detail for one order id. The reply is parsed into a
 * DingOrderDetailResultData, and caching is switched off with CacheStrategy(false).
 */
package com.android.cheyooh.network.engine;

import android.content.Context;

import com.android.cheyooh.network.engine.NetCacheStrategy.CacheStrategy;
import com.android.cheyooh.network.resultdata.DingOrderDetailResultData;

/**
 * 叮叮订单详细
 *
 */
public class DingOrderDetailNetEngine extends BaseNetEngine
{
    /**
     * CMD is an instance field whose initializer runs before the constructor body, so it already
     * holds its value when it is passed to the result data.
     */
    private String CMD = "ddyc_order_detail";
    
    protected String orderId;
    
    public DingOrderDetailNetEngine(String orderId)
    {
        mResultData = new DingOrderDetailResultData(CMD);
        mCacheStrategy = new CacheStrategy(false);
        
        this.orderId = orderId;
    }

    @Override
    protected String getCommand()
    {
        return CMD;
    }
    
    @Override
    protected String getHttpUrl(Context context)
    {
        String url = super.getHttpUrl(context);
        if(url.indexOf("?") > 0) {
            url += "&order_id=" + orderId;
        } else {
            url += "?order_id=" + orderId;
        }
        return url;
    }
}
