/*
 * Timestamp-cached request for ad toolbox categories, using FIND_TOOLBOX_CUSTOM unless another
 * command is given.
 */
package com.android.cheyooh.network.engine;

import android.content.Context;

import com.android.cheyooh.network.engine.NetCacheStrategy.CacheStrategy;
import com.android.cheyooh.network.resultdata.AdToolboxCategoryResultData;

public class AdToolboxCategoryEngine extends BaseTimestampNetEngine {
    public static final String FIND_TOOLBOX_CUSTOM = "ad_toolbox_category";
    
    public AdToolboxCategoryEngine(Context context) {
        this(context, FIND_TOOLBOX_CUSTOM);
    }
    
    public AdToolboxCategoryEngine(Context context, String command) {
        // CMD and the result data are set before getHttpUrl builds the cache URL, which at this
        // point carries timestamp "0".
        CMD = command;
        mResultData = new AdToolboxCategoryResultData(context, command);
        mHttpMethod = 0;
        mCacheStrategy = new CacheStrategy(true, getHttpUrl(context));
    }
    
    @Override
    protected String getCommand() {
        return CMD;
    }

    @Override
    protected String getHttpUrl(Context context) {
        // Defers unchanged to the parent, which adds the timestamp parameter.
        return super.getHttpUrl(context);
    }
}
