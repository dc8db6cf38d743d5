/*
 * Submits profile completion data. Gender, email and an optional nickname are URL-encoded and
 * appended to the base URL.
 */
package com.android.cheyooh.network.engine.user;

import android.content.Context;

import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.resultdata.user.UserInfoPerfectResultData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UserInfoPerfectNetEngine extends BaseNetEngine {

    private int mGender;
    private String mEmail;
    private String mAlias;

    public UserInfoPerfectNetEngine(int gender, String email, String alias) {
        mHttpMethod = 0;
        mResultData = new UserInfoPerfectResultData();
        mGender = gender;
        mEmail = email;
        mAlias = alias;
    }

    @Override
    protected String getCommand() {
        return "user_completeInfo";
    }

    @Override
    protected String getHttpUrl(Context c) {
        String url = super.getHttpUrl(c);
        try {
            // Gender is turned into text first, and encoding leaves digits unchanged, so 1 is sent
            // as "1".
            url = appendUrlParam(url, "gender", URLEncoder.encode(String.valueOf(mGender), "UTF-8"));
            url = appendUrlParam(url, "email", URLEncoder.encode(mEmail, "UTF-8"));
            // A null alias leaves out the nickname parameter entirely, while email is always
            // added.
            if (mAlias != null) {
                url = appendUrlParam(url, "nickname", URLEncoder.encode(mAlias, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }
}
