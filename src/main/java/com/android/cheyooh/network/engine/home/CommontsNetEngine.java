/*
 * Fetches a page of comments for one information item under the command info_comments. It stores
 * the item id and a page index. getHttpUrl adds both to the base URL each time it is called.
 * setPageIndex lets one engine step through pages.
 */
package com.android.cheyooh.network.engine.home;

import android.content.Context;

import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.resultdata.home.CommontsResultData;

public class CommontsNetEngine extends BaseNetEngine {

    private String mInfoId = null;
    private int mPageIndex = 0;

    public CommontsNetEngine(String infoId, int pageIndex) {
        mInfoId = infoId;
        mPageIndex = pageIndex;
        mResultData = new CommontsResultData(getCommand());
    }

    /**
     * Only the field changes here. The new page is sent the next time getHttpUrl builds the URL.
     */
    public void setPageIndex(int index) {
        this.mPageIndex = index;
    }

    @Override
    protected String getCommand() {
        return "info_comments";
    }

    @Override
    protected String getHttpUrl(Context c) {
        String url = super.getHttpUrl(c);
        if (url == null) {
            url = null;
        } else {
            // A ? after the first character means the base URL already has a query, so the pairs
            // join with &. Otherwise ? opens the query, so …/api with id 5 and page 2 becomes
            // …/api?info_id=5&pageIndex=2.
            if (url.indexOf("?") > 0) {
                url += "&info_id=" + mInfoId;
                url += "&pageIndex=" + mPageIndex;
            } else {
                url += "?info_id=" + mInfoId;
                url += "&pageIndex=" + mPageIndex;
            }
        }
        return url;
    }
}
