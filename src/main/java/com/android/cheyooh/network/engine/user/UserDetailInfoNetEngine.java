/*
 * Fetches the logged-in user's detail info. start builds this engine and runs it in a NetTask on a
 * new thread, reporting through the listener. save then stores the parsed UserInfo from a finished
 * result.
 */
package com.android.cheyooh.network.engine.user;

import android.content.Context;

import com.android.cheyooh.Models.UserInfo;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.resultdata.user.UserDetailInfoResultData;
import com.android.cheyooh.network.task.NetTask;

public class UserDetailInfoNetEngine extends BaseNetEngine {

    public UserDetailInfoNetEngine(Context context) {
        mHttpMethod = 0;
        CMD = "user_detailInfo";
        mResultData = new UserDetailInfoResultData(context, CMD);
    }

    @Override
    protected String getCommand() {
        return CMD;
    }

    public static NetTask start(Context context, int tag, NetTask.NetTaskListener listener) {
        UserDetailInfoNetEngine engine = new UserDetailInfoNetEngine(context);
        NetTask mNetTask = new NetTask(context, engine, tag);
        mNetTask.setListener(listener);
        // Every call starts its own thread, and nothing here limits how many run at once. The
        // returned NetTask is the caller's handle.
        new Thread(mNetTask).start();
        return mNetTask;
    }

    public static UserInfo save(Context context, UserDetailInfoResultData resultData) {
        UserInfo userInfo = null;
        // A UserInfo is stored and returned only when the error code is 0 and the info is
        // non-null. Otherwise null is returned and nothing is saved.
        if (resultData != null && resultData.getErrorCode() == 0) {
            userInfo = resultData.getUserInfo();
            if (userInfo != null) {
                UserInfo.saveUserInfo(context, userInfo);
            }
        }
        return userInfo;
    }

}
