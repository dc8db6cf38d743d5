/*
 * Gallery request whose extra parameters arrive as one preformatted query fragment, appended after
 * the base URL.
 */
package com.android.cheyooh.network.engine;

import android.content.Context;
import android.text.TextUtils;

import com.android.cheyooh.network.resultdata.car.GalleryResultData;

public class InfoGalleryNetEngine extends BaseNetEngine {
    private String CMD;
    private String param;
    public InfoGalleryNetEngine(String cmd, String param) {
        this.mHttpMethod = 0;
        // The command also keys the result data.
        this.mResultData = new GalleryResultData(cmd);
        this.CMD = cmd;
        this.param = param;
    }

    @Override
    protected String getCommand() {
        return CMD;
    }

    @Override
    protected String getHttpUrl(Context context) {
        String url = null;
        url = super.getHttpUrl(context);
        if (url == null) {
            url = null;
        } else {
            // An empty param leaves the URL as is; param id=5 on a URL that already has a query
            // yields a URL ending in &id=5.
            if(!TextUtils.isEmpty(param)){
                if (url.indexOf("?") > 0) {
                    url = url + "&" + param;
                } else {
                    url = url + "?" + param;
                }
            }
        }
        return url;
    }

}
