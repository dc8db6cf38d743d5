/*
 * Posts an order comment. The text held in postParam is URL-encoded into one form field named
 * content, and the reply is read as a SimpleBaseResultData.
 */
package com.android.cheyooh.network.engine.user;

import android.content.Context;

import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.resultdata.SimpleBaseResultData;

import java.net.URLEncoder;
import java.util.HashMap;

public class UserOrderCommentNetEngine extends BaseNetEngine {
    private static final String CMD = "mall_order_comment";
    private String postParam;
    
    
    /**
     * This form stores bigDataParam, an inherited field not read in this class, and takes the
     * comment text from param.
     */
    public UserOrderCommentNetEngine(String param,
            HashMap<String, String> bigDataParam) {
        super();
        mHttpMethod = 1;
        postParam = param;
        this.bigDataParam = bigDataParam;
        mResultData = new SimpleBaseResultData(CMD);

    }


    /**
     * This form stores the first argument in the inherited param field and takes the comment text
     * from the second argument.
     */
    public UserOrderCommentNetEngine(String param, String postParam) {
        super();
        mHttpMethod = 1;
        this.param = param;
        this.postParam = postParam;

        mResultData = new SimpleBaseResultData(CMD);
    }

    @Override
    protected String getCommand() {
        return CMD;
    }

   
    @Override
    protected String getHttpPostData(Context c) {
        StringBuffer content = new StringBuffer();
        try {
            content.append("content=")
                .append(URLEncoder.encode(postParam,"UTF-8"));  
           
        } catch (Exception e) {
            e.printStackTrace();
        } 
        return content.toString();
    }
  
}
