/*
 * Builds a password-change request for the user_modify_pw command, sending old and new passwords
 * as a form-encoded body and parsing the reply into ChangePwdResultData.
 */
package com.android.cheyooh.network.engine.user;

import android.content.Context;

import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.resultdata.user.ChangePwdResultData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ChangePwdNetEngine extends BaseNetEngine {

    public ChangePwdNetEngine(String oldPwd, String newPwd) {
        CMD = "user_modify_pw";
        mHttpMethod = 1;
        mResultData = new ChangePwdResultData(CMD);
        mOldPwd = oldPwd;
        mNewPwd = newPwd;
    }

    private String mOldPwd;
    private String mNewPwd;

    @Override
    protected String getCommand() {
        return CMD;
    }

    @Override
    protected String getHttpPostData(Context context) {
        String content = "";
        try {
            // Each password is URL-encoded as UTF-8, so "a&b" becomes "a%26b" and cannot split the
            // key=value pairs.
            content += "old_pw=" + URLEncoder.encode(mOldPwd, "UTF-8");
            content += "&pw=" + URLEncoder.encode(mNewPwd, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // If encoding fails, the string built so far is returned, possibly empty.
            e.printStackTrace();
        }
        return content;
    }
}
