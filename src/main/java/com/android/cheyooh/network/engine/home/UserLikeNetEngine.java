/*
 * Sends a user_like request for one target, given as a string id and an integer type, and parses
 * the reply with PublishCommentResultData. getHttpUrl adds both values to the base URL.
 */
package com.android.cheyooh.network.engine.home;

import android.content.Context;
import android.text.TextUtils;

import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.resultdata.home.PublishCommentResultData;

/**
 * 点赞接口
 *
 */
public class UserLikeNetEngine extends BaseNetEngine {

    private String mId = null;
    /**
     * The constructor always replaces the -1 default with the caller's value, and that value is
     * sent unchanged.
     */
    private int mType = -1;

    public UserLikeNetEngine(String id, int type) {
        mHttpMethod = 0;
        mId = id;
        mType = type;
        mResultData = new PublishCommentResultData(getCommand());
    }

    @Override
    protected String getCommand() {
        return "user_like";
    }

    @Override
    protected String getHttpUrl(Context c) {
        String url = super.getHttpUrl(c);
        if (url == null) {
            url = null;
        } else {
            // A null or empty id leaves the URL without either pair. Otherwise id 7 and type 1
            // give &id=7&type=1, or ?id=7&type=1 when the base URL has no query yet.
            if (!TextUtils.isEmpty(mId)) {
                if (url.indexOf("?") > 0) {
                    url += "&id=" + mId;
                    url += "&type=" + mType;
                } else {
                    url += "?id=" + mId;
                    url += "&type=" + mType;
                }
            }
        }
        return url;
    }
}
