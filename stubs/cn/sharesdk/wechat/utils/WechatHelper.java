// Stand-in for ShareSDK's WechatHelper: share parameters of the WeChat platforms, with the kind
// of message (e.g. Platform.SHARE_WEBPAGE).
package cn.sharesdk.wechat.utils;

import cn.sharesdk.framework.Platform;

public class WechatHelper {
    public static class ShareParams extends Platform.ShareParams {
        public int shareType;
    }
}
