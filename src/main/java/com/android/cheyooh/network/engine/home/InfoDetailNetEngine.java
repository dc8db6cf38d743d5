/*
 * Loads the detail of one information item with the command information_detail. It stores the item
 * id, and getHttpUrl adds it to the base URL together with a fixed page_type flag. An
 * InfoDetailResultData parses the reply.
 */
package com.android.cheyooh.network.engine.home;

import android.content.Context;
import android.text.TextUtils;

import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.resultdata.home.InfoDetailResultData;

public class InfoDetailNetEngine extends BaseNetEngine {
    private String mInfoId = null;

    public InfoDetailNetEngine(String infoId) {
        mHttpMethod = 0;
        mResultData = new InfoDetailResultData();
        mInfoId = infoId;
    }

    @Override
    protected String getCommand() {
        return "information_detail";
    }

    @Override
    protected String getHttpUrl(Context c) {
        String url = super.getHttpUrl(c);
        if (url == null) {
            url = null;
        } else {
            // With a null or empty id, the base URL is returned unchanged, so neither id nor
            // page_type is sent.
            if (!TextUtils.isEmpty(mInfoId)) {
                // A ? past the first character means a query already exists, so the pairs join
                // with &. Otherwise they open one: …/api with id 8 becomes
                // …/api?id=8&page_type=autoloadnext.
                if (url.indexOf("?") > 0) {
                    url += "&id=" + mInfoId;
                    url += "&page_type=autoloadnext";
                } else {
                    url += "?id=" + mInfoId;
                    url += "&page_type=autoloadnext";
                }
            }
        }
        return url;
    }
}
