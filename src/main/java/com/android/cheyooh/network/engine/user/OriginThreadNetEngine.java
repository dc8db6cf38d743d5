/*
 * Requests the child comments under one comment, named by the id given to the constructor.
 */
package com.android.cheyooh.network.engine.user;

import android.content.Context;

import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.resultdata.home.CommontsResultData;

public class OriginThreadNetEngine extends BaseNetEngine {

    private String mCommentId;
    
    public OriginThreadNetEngine(String infoId) {
        mCommentId = infoId;
        mResultData = new CommontsResultData(getCommand());
    }

    @Override
    protected String getCommand() {
        return "child_comments";
    }

    @Override
    protected String getHttpUrl(Context c) {
        String url = super.getHttpUrl(c);
        // A null base URL is passed back as null.
        if (url == null) {
            return null;
        } else {
            // A "?" past index 0 means a query already exists, so "&" is used. For example,
            // "host/api?m=x" becomes "host/api?m=x&comment_id=7", while "host/api" becomes
            // "host/api?comment_id=7".
            if (url.indexOf("?") > 0) {
                url += "&comment_id=" + mCommentId;
            } else {
                url += "?comment_id=" + mCommentId;
            }
        }
        return url;
    }

};
