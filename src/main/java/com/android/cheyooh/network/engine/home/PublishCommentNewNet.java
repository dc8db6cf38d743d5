/*
 * Publishes either a comment on an information item or a reply to another comment, depending on
 * the command passed in. The constructor stores the id, the raw text and the command, which also
 * keys the PublishCommentNewResultData. getHttpUrl URL-encodes the text. It then names the id
 * parameter after the command and adds both pairs to the base URL.
 */
package com.android.cheyooh.network.engine.home;

import android.content.Context;
import android.text.TextUtils;

import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.resultdata.home.PublishCommentNewResultData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PublishCommentNewNet extends BaseNetEngine {

    private String mId = null;
    private String mCommand = null;
    private String mComment = null;

    /**
     * The command both names the request and decides which id parameter getHttpUrl sends.
     */
    public PublishCommentNewNet(String id, String comment, String command) {
        this.mHttpMethod = 0;
        this.mId = id;
        this.mComment = comment;
        this.mCommand = command;
        this.mResultData = new PublishCommentNewResultData(mCommand);
    }

    @Override
    protected String getCommand() {
        return mCommand;
    }

    @Override
    protected String getHttpUrl(Context c) {
        String url = super.getHttpUrl(c);
        if (url == null) {
            url = null;
        } else {
            try {
                // The encoded form overwrites mComment, so after this call the field no longer
                // holds the raw text. For example, hi there becomes hi+there.
                mComment = URLEncoder.encode(mComment, "UTF-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }

            // 发表资讯评论时传资讯id，回复评论时传父评论id
            String idText = "";
            // Only the exact command information_pub_comment_new sends the id as information_id.
            // Any other command sends it as father_comment_id, so id 7 becomes
            // &father_comment_id=7.
            if (mCommand.equals("information_pub_comment_new")) {
                idText = "information_id";
            } else {
                idText = "father_comment_id";
            }

            // With a null or empty id, the URL is returned without id or content pairs.
            if (!TextUtils.isEmpty(mId)) {
                if (url.indexOf("?") > 0) {
                    url += "&" + idText + "=" + mId;
                    url += "&content=" + mComment;
                } else {
                    url += "?" + idText + "=" + mId;
                    url += "&content=" + mComment;
                }
            }
        }
        return url;
    }
}
