/*
 * Loads one page of the user's reply list by adding pageIndex to the base URL. An empty base URL
 * gives null.
 */
package com.android.cheyooh.network.engine.user;

import android.content.Context;
import android.text.TextUtils;

import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.resultdata.user.ReplyResultData;

public class ReplyNetEngine extends BaseNetEngine {

    private int mPageIndex;

    public ReplyNetEngine(int pageIndex) {
        super();
        mHttpMethod = 0;
        mPageIndex = pageIndex;
        mResultData = new ReplyResultData();
    }

    @Override
    protected String getCommand() {
        return "user_reply_list";
    }

    @Override
    protected String getHttpUrl(Context c) {
        String url = super.getHttpUrl(c);
        if (TextUtils.isEmpty(url)) {
            url = null;
        } else {
            // The page goes in after "&", so the base URL is taken to carry a query already. For
            // example, page 2 adds "&pageIndex=2".
            url += "&pageIndex=" + mPageIndex;
        }
        return url;
    }
}
