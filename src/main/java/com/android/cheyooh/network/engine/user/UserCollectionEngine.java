/*
 * Lists one page of the user's collected items of one type. The type, page, login name and an
 * optional position are added to the base URL, and a cache strategy is set up keyed on that full
 * URL.
 */
package com.android.cheyooh.network.engine.user;

import android.content.Context;

import com.amap.api.maps.model.LatLng;
import com.android.cheyooh.Models.UserInfo;
import com.android.cheyooh.Models.user.CollectEnum;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.NetCacheStrategy.CacheStrategy;
import com.android.cheyooh.network.resultdata.user.UserCollectionResultData;

public class UserCollectionEngine extends BaseNetEngine {

    private String CMD = "user_collection";
    /**
     * Both constructors overwrite type and page, so these defaults never reach a request.
     */
    String type = CollectEnum.COLLECTION_STORE.getValue();
    int page = 1;
    LatLng mLatlng;

    public UserCollectionEngine(Context context, String type, int page, LatLng latLng) {
        this.type = type;
        this.mLatlng = latLng;
        this.page = page;

        // getHttpUrl runs inside the constructor to build the cache key, so type, page and mLatlng
        // must be assigned before this line. The login name is also read now, so the key reflects
        // the user logged in when the engine was made.
        mCacheStrategy = new CacheStrategy(true, getHttpUrl(context));
        mHttpMethod = 0;
        mResultData = new UserCollectionResultData(context, CMD);
    }

    public UserCollectionEngine(Context context, String type, int page) {
        // Passing null for the position means no lat or lng parameters are added.
        this(context, type, page, null);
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
            url += "&type=" + type;
            url += "&pageIndex=" + page;
            String userName = UserInfo.getUserLogInName(c);
            url += "&userName=" + userName;
            // Coordinates are added only when a position was given. For example, page 2 with no
            // LatLng ends in "&pageIndex=2&userName=" followed by the login name.
            if (mLatlng != null) {
                url += "&lat=" + mLatlng.latitude;
                url += "&lng=" + mLatlng.longitude;
            }
        }
        return url;
    }

}
