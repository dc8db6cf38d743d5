/*
 * Removes items from the user's collection. The collection type's value and the ids string are
 * added to the base URL, and the cache strategy is built with false.
 */
package com.android.cheyooh.network.engine.user;

import android.content.Context;

import com.android.cheyooh.Models.user.CollectEnum;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.NetCacheStrategy.CacheStrategy;
import com.android.cheyooh.network.resultdata.BaseResultData;

public class UserCollectionCancleEngine extends BaseNetEngine {

    private CollectEnum type;
    /**
     * This private CMD shadows the inherited CMD field. getCommand and the result data both read
     * this one.
     */
    private String CMD = "user_cancel_collection";
    private String ids;

    public UserCollectionCancleEngine(CollectEnum type, String ids) {
        this.type = type;
        this.ids = ids;
        mHttpMethod = 0;
        mCacheStrategy = new CacheStrategy(false);
        mResultData = new BaseResultData(CMD);
    }

    @Override
    protected String getCommand() {
        return CMD;
    }

    @Override
    protected String getHttpUrl(Context c) {
        String url = super.getHttpUrl(c);
        if (url == null) {
            url = null;
        } else {
            url += "&type=" + type.getValue();
            // ids is passed through as one value, formatted exactly as the caller supplied it,
            // with no encoding.
            url += "&ids=" + ids;
        }
        return url;
    }
}
