package com.android.cheyooh.network.engine;

import com.android.cheyooh.network.resultdata.SimpleBaseResultData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 分享活动成功后通知服务器
 */
public class ShareActivitySuccessNetEngine extends BaseNetEngine {
    private static final String CMD = "share_activity_success";

    /**
     * @param shareUrl 分享的活动链接
     */
    public ShareActivitySuccessNetEngine(String shareUrl) {
        super(CMD, new SimpleBaseResultData(CMD), "&url=" + encode(shareUrl));
        mHttpMethod = HTTP_GET;
    }

    private static String encode(String s) {
        try {
            return s == null ? "" : URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
