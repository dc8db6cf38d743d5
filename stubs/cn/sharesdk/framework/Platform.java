// Stand-in for ShareSDK's Platform: a share target (WeChat, Moments, QQ) by name, with the
// parameters of one share.
package cn.sharesdk.framework;

import android.content.Context;

public abstract class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;

    protected final Context context;

    public Platform(Context context) {
        this.context = context;
    }

    public abstract String getName();

    /** What is shared; the one-key share fills it and the customize callback may change it. */
    public static class ShareParams {
        public String title;
        public String titleUrl;
        public String text;
        public String url;
        public String imageUrl;
        public String imagePath;
        public String comment;
        public String site;
        public String siteUrl;
    }
}
