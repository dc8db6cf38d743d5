/*
 * Loads one page of the user's mall orders of one type by appending type and pageIndex to the base
 * URL.
 */
package com.android.cheyooh.network.engine.user;

import android.content.Context;

import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.resultdata.user.UserOrderListResultData;

public class UserOrderListNetEngine extends BaseNetEngine {
    private static final String CMD = "mall_order_list";
    private String type;
    private int page;
 
    
    /**
     * mHttpMethod is not set here, so whatever the base class holds applies.
     */
    public UserOrderListNetEngine(String type,int page) {
        super();
        mResultData = new UserOrderListResultData(CMD);
        this.type=type;
        this.page=page;
    }

    @Override
    protected String getCommand() {
        return CMD;
    }
   
    
    @Override
    protected String getHttpUrl(Context c) {
        String url = super.getHttpUrl(c);
        // The base URL is used exactly as returned, with no empty check. For a type t and page 3,
        // the tail is "&type=t&pageIndex=3".
        url += "&type=" + type;
        url += "&pageIndex=" + page;
        return url;
    }
    
}
