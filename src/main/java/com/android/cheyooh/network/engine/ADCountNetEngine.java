/*
 * Requests the ad_home_count command with no extra URL parameters and parses the reply into an
 * ActivityResultData created for that same command string.
 */
package com.android.cheyooh.network.engine;

import com.android.cheyooh.network.resultdata.ActivityResultData;

public class ADCountNetEngine extends BaseNetEngine
{
    private static final String CMD_HOME_COUNT = "ad_home_count";
    
    /* 默认构造 */
    public ADCountNetEngine()
    {
        mHttpMethod = 0;
        mResultData = new ActivityResultData(CMD_HOME_COUNT);
    }
    
    @Override
    protected String getCommand()
    {
        return CMD_HOME_COUNT;
    }

}
