/*
 * Requests the ddyc_buy_list orders for one username, appends the username to the base URL, and
 * turns caching off.
 */
package com.android.cheyooh.network.engine;

import android.content.Context;

import com.android.cheyooh.network.engine.NetCacheStrategy.CacheStrategy;
import com.android.cheyooh.network.resultdata.DingOrderListResultData;

public class DingOrderListNetEngine extends BaseNetEngine
{
    private String CMD = "ddyc_buy_list";
    
    /**
     * The field is protected, so a subclass can read the username.
     */
    protected String username;
    
    public DingOrderListNetEngine(String username)
    {
        mResultData = new DingOrderListResultData(CMD);
        mCacheStrategy = new CacheStrategy(false);
        
        this.username = username;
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
            // The username is appended without URL encoding, so it goes out exactly as passed.
            url += "&username=" + username;
        } else {
            url += "?username=" + username;
        }
        return url;
    }
}
