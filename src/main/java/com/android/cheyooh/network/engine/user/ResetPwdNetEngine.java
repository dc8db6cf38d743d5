/*
 * Requests a password reset for a user name, sent as form data together with a pkey check value.
 */
package com.android.cheyooh.network.engine.user;

import android.content.Context;

import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.resultdata.user.ResetPwdResultData;
import com.android.cheyooh.util.MD5Util;
import com.android.cheyooh.util.NetTools;

public class ResetPwdNetEngine extends BaseNetEngine {

    private String mUserName;

    public ResetPwdNetEngine(String userName) {
        mHttpMethod = 1;
        mResultData = new ResetPwdResultData();
        mUserName = userName;
    }

    @Override
    protected String getCommand() {
        return "user_reset_pw";
    }

    @Override
    protected String getHttpPostData(Context c) {
        String content = "";
        content += "un=" + mUserName;
        // The pkey is the user name followed by the key from NetTools.getSecrectKey, hashed with
        // MD5Util.md5. The same user name is sent unencoded in un.
        String key = mUserName + NetTools.getSecrectKey();
        key = MD5Util.md5(key);
        content += "&pkey=" + key;
        return content;
    }
}
