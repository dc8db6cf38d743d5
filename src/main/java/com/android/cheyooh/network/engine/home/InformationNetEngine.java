/*
 * Loads one page of an information list under information_home_v3. The list is picked by a type
 * string, usually one of the TYPE_ constants, with an optional city code and car id. It extends
 * the timestamp-aware base engine and sets its own cache strategy at construction. getHttpUrl adds
 * the filters to the base URL. An InformationResultData, which also gets the context, parses the
 * reply.
 */
package com.android.cheyooh.network.engine.home;

import android.content.Context;
import android.text.TextUtils;

import com.android.cheyooh.network.engine.BaseTimestampNetEngine;
import com.android.cheyooh.network.engine.NetCacheStrategy.CacheStrategy;
import com.android.cheyooh.network.resultdata.home.InformationResultData;

public class InformationNetEngine extends BaseTimestampNetEngine {

    public static final String TYPE_HEADLINE = "headline";

    public static final String TYPE_NEWS = "news";

    public static final String TYPE_SHOPPING_GUIDE = "buyguide";

    public static final String TYPE_EVALUATION = "evaluation";

    public static final String TYPE_QUOTATIONS = "market";

    public static final String COMMAND = "information_home_v3";

    private String mType = null;

    private String mCityCode = null;

    private String mCarID = null;

    private int mPageIndex = 0;

    public InformationNetEngine(Context context, String type, String sinaCityCode,
            String car_id, int pageIndex) {
        mHttpMethod = 0;
        mResultData = new InformationResultData(context, COMMAND);
        mType = type;
        mCityCode = sinaCityCode;
        mCarID = car_id;
        mPageIndex = pageIndex;
        // The CacheStrategy built with false is the only cache setting this engine makes, and it
        // applies to every request made with it.
        setCacheStrategy(new CacheStrategy(false));
    }

    @Override
    protected String getCommand() {
        return COMMAND;
    }

    @Override
    protected String getHttpUrl(Context c) {
        // A null or empty base URL gives null.
        String url = super.getHttpUrl(c);
        if (TextUtils.isEmpty(url)) {
            url = null;
        } else {
            // The type is always added; in Java a null type is concatenated as the text null. City
            // and car id are added only when non-empty, and the page index is always added. For
            // example, type news with no city, car id 12 and page 0 gives
            // &type=news&car_id=12&pageIndex=0.
            url += "&type=" + mType;
            if (!TextUtils.isEmpty(mCityCode))
                url += "&s_city=" + mCityCode;
            if (!TextUtils.isEmpty(mCarID))
                url += "&car_id=" + mCarID;
            url += "&pageIndex=" + mPageIndex;
        }
        return url;
    }
}
