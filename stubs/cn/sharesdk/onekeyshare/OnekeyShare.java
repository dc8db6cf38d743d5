// Stand-in for ShareSDK's one-key share (cn.sharesdk.onekeyshare.OnekeyShare). There is no
// platform list to tap: show() shares on the platform named by the system property
// cheyooh.share.platform (Wechat, WechatMoments or QQ; default Wechat), runs the app's
// customize callback, records the share in ShareSDK.shares and answers the listener with
// onComplete.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatHelper;

public class OnekeyShare {
    private final Platform.ShareParams mParams = new Platform.ShareParams();
    private PlatformActionListener mCallback;
    private ShareContentCustomizeCallback mCustomizeCallback;
    private PlatformListFakeActivity.OnShareButtonClickListener mButtonListener;

    public void setTitle(String title) { mParams.title = title; }
    public void setTitleUrl(String titleUrl) { mParams.titleUrl = titleUrl; }
    public void setText(String text) { mParams.text = text; }
    public void setUrl(String url) { mParams.url = url; }
    public void setImageUrl(String imageUrl) { mParams.imageUrl = imageUrl; }
    public void setImagePath(String imagePath) { mParams.imagePath = imagePath; }
    public void setComment(String comment) { mParams.comment = comment; }
    public void setSite(String site) { mParams.site = site; }
    public void setSiteUrl(String siteUrl) { mParams.siteUrl = siteUrl; }
    // There is no edit page and no SSO login here, so these two change nothing.
    public void setSilent(boolean silent) { }
    public void disableSSOWhenAuthorize() { }

    public void setCallback(PlatformActionListener callback) {
        mCallback = callback;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        mCustomizeCallback = callback;
    }

    public void setOnShareButtonClickListener(PlatformListFakeActivity.OnShareButtonClickListener listener) {
        mButtonListener = listener;
    }

    public void show(Context context) {
        String name = System.getProperty("cheyooh.share.platform", Wechat.NAME);
        Platform platform;
        Platform.ShareParams params;
        if (QQ.NAME.equals(name)) {
            platform = new QQ(context);
            params = new Platform.ShareParams();
        } else {
            platform = WechatMoments.NAME.equals(name) ? new WechatMoments(context) : new Wechat(context);
            params = new WechatHelper.ShareParams();
        }
        if (mButtonListener != null) {
            List<Object> checked = new ArrayList<Object>();
            checked.add(platform);
            mButtonListener.onClick(null, checked);
        }
        params.title = mParams.title;
        params.titleUrl = mParams.titleUrl;
        params.text = mParams.text;
        params.url = mParams.url;
        params.imageUrl = mParams.imageUrl;
        params.imagePath = mParams.imagePath;
        params.comment = mParams.comment;
        params.site = mParams.site;
        params.siteUrl = mParams.siteUrl;
        if (mCustomizeCallback != null) {
            mCustomizeCallback.onShare(platform, params);
        }
        ShareSDK.share(platform, params);
        if (mCallback != null) {
            mCallback.onComplete(platform, Platform.ACTION_SHARE, new HashMap<String, Object>());
        }
    }
}
