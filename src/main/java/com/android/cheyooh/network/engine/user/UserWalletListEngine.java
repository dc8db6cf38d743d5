/*
 * Fetches the user's wallet list with no parameters of its own, so the request is whatever the
 * base URL gives for this command. The cache strategy is built with false.
 */
package com.android.cheyooh.network.engine.user;

import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.NetCacheStrategy.CacheStrategy;
import com.android.cheyooh.network.resultdata.user.UserWalletListResultData;

public class UserWalletListEngine extends BaseNetEngine {
    /**
     * This private CMD shadows the inherited field and is the value getCommand returns.
     */
    private String CMD = "user_wallet_list";

    public UserWalletListEngine() {
        mHttpMethod = 0;
        mResultData = new UserWalletListResultData(CMD);
        mCacheStrategy = new CacheStrategy(false);
    }

    @Override
    protected String getCommand() {
        return CMD;
    }

}
