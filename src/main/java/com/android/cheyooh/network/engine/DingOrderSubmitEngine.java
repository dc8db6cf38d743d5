/*
 * Submits a ddyc_buy_orderform order in a form-style request body built from a PostContentData,
 * not as URL parameters. getHttpPostData starts the body with m=ddyc_buy_orderform and then adds
 * eight order fields. Caching is turned off.
 */
package com.android.cheyooh.network.engine;

import android.content.Context;

import com.android.cheyooh.Models.PostContentData;
import com.android.cheyooh.network.engine.NetCacheStrategy.CacheStrategy;
import com.android.cheyooh.network.resultdata.DingOrderSubmitResultData;

public class DingOrderSubmitEngine extends BaseNetEngine
{
    private String CMD = "ddyc_buy_orderform";
    
    private PostContentData data;
    
    public DingOrderSubmitEngine(PostContentData data)
    {
        // The value 1 is set only in the engines here that override getHttpPostData.
        mHttpMethod = 1;
        this.data = data;
        
        mResultData = new DingOrderSubmitResultData(CMD);
        mCacheStrategy = new CacheStrategy(false);
    }

    @Override
    protected String getCommand()
    {
        return CMD;
    }
    
    @Override
    protected String getHttpPostData(Context method) {
        
        StringBuffer content = new StringBuffer();
        try {
            content.append("m=").append(CMD);
            // With null data the body is just m=ddyc_buy_orderform. Otherwise the values follow in
            // this fixed order, each appended as text with no encoding.
            if(data != null) {
                content.append("&goods_id=").append(data.getCommodityId());
                content.append("&goods_name=").append(data.getCommodityName());
                content.append("&buyer=").append(data.getBuyers());
                content.append("&phone=").append(data.getPhone());
                content.append("&unit_price=").append(data.getUnitPrice());
                content.append("&price=").append(data.getPrice());
                content.append("&pay_type=").append(data.getPayType());
                content.append("&count=").append(data.getCount());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return content.toString();
    }
}
