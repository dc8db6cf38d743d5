/*
 * Loads one page of wallet usage entries by appending pageIndex to the base URL. The command is
 * kept in a private field.
 */
package com.android.cheyooh.network.engine.user;

import android.content.Context;

import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.resultdata.user.UserWalletDetailResultData;

public class UserWalletDetailEngine extends BaseNetEngine {
/**
 * This private CMD shadows the inherited field, and getCommand and the result data both read it.
 */
private String CMD="user_wallet_useList_v5";
private  int page;
    public UserWalletDetailEngine(Context context,int page) {
        this.page=page;
        mHttpMethod = 0;
        mResultData = new UserWalletDetailResultData(context, CMD);

    }
    @Override
    protected String getCommand() {
        return CMD;
    }
    @Override
    protected String getHttpUrl(Context c) {
        String url = super.getHttpUrl(c);
        // The base URL is used as returned, so page 4 simply adds "&pageIndex=4".
        url += "&pageIndex=" + page;
        return url;
    }
}
