/*
 * Posts a comment on one information item under information_pub_comment. The constructor keeps the
 * id and raw text. getHttpUrl URL-encodes the text and adds both to the base URL built by the
 * parent engine. A PublishCommentResultData parses the reply.
 */
package com.android.cheyooh.network.engine.home;

import android.content.Context;
import android.text.TextUtils;

import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.resultdata.home.PublishCommentResultData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PublishComment extends BaseNetEngine {

	private String mId = null;
	private String mComment = null;

	public PublishComment(String id, String comment) {
		mHttpMethod = 0;
		mId = id;
		mComment = comment;
		mResultData = new PublishCommentResultData(getCommand());
	}

	@Override
	protected String getCommand() {
		return "information_pub_comment";
	}

	@Override
	protected String getHttpUrl(Context c) {
		String url = super.getHttpUrl(c);
		if (url == null) {
			url = null;
		} else {
			try {
				// The encoded text replaces mComment, so the field holds the encoded form after
				// the first build. For example, a b&c becomes a+b%26c. The text is encoded even
				// when no id is added.
				mComment = URLEncoder.encode(mComment, "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}

			// With a null or empty id, the base URL is returned without id or content. Otherwise &
			// or ? is chosen by whether the base URL already has a query.
			if (!TextUtils.isEmpty(mId)) {
				if (url.indexOf("?") > 0) {
					url += "&information_id=" + mId;
					url += "&content=" + mComment;
				} else {
					url += "?information_id=" + mId;
					url += "&content=" + mComment;
				}
			}
		}
		return url;
	}
}
