/*
 * Logs in by sending the user name and password as URL-encoded form fields, un and pw, in the
 * request body rather than in the URL.
 */
package com.android.cheyooh.network.engine.user;

import android.content.Context;

import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.resultdata.user.UserLoginResultData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UserLoginNetEngine extends BaseNetEngine {

    public UserLoginNetEngine(String userName, String password) {
        mHttpMethod = 1;
        mResultData = new UserLoginResultData();
        mUserName = userName;
        mPassword = password;
    }

    private String mUserName;
    private String mPassword;

    @Override
    protected String getCommand() {
        return "user_login";
    }

    @Override
    protected String getHttpPostData(Context c) {
        // The body starts empty. If encoding fails partway, only the fields finished so far are
        // sent, which may be nothing.
        String content = "";
        try {
            content += "un=" + URLEncoder.encode(mUserName, "UTF-8");
            content += "&pw=" + URLEncoder.encode(mPassword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return content;
    }
}
