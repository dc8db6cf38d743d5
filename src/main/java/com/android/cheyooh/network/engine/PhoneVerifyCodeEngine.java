/*
 * Posts ddyc_phone_verification with the user's phone number in the request body rather than the
 * URL, with caching turned off.
 */
package com.android.cheyooh.network.engine;

import android.content.Context;

import com.android.cheyooh.network.engine.NetCacheStrategy.CacheStrategy;
import com.android.cheyooh.network.resultdata.PhoneVerifyCodeResultData;

public class PhoneVerifyCodeEngine extends BaseNetEngine
{
    /**
     * This instance field is assigned before the constructor body runs, so it is already set when
     * it is passed to the result data.
     */
    private String CMD = "ddyc_phone_verification";
    
    private String userPhone;
    
    public PhoneVerifyCodeEngine(String userPhone)
    {
        mHttpMethod = 1;
        this.userPhone = userPhone;
        
        mResultData = new PhoneVerifyCodeResultData(CMD);
        
        mCacheStrategy = new CacheStrategy(false);
    }

    @Override
    protected String getCommand()
    {
        return CMD;
    }
    
    @Override
    protected String getHttpPostData(Context method) {
        // For phone 123, the body is m=ddyc_phone_verification&phone=123, with the number left
        // unencoded.
        StringBuffer content = new StringBuffer();
        try {
            content.append("m=").append(CMD);
            content.append("&phone=").append(userPhone);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return content.toString();
    }
}
