/*
 * Fetches one ad slot, chosen by the command passed to the two-argument constructor, and appends
 * the timestamp stored for that command to the base URL. The timestamp is read from PrefTools
 * once, during construction. A later change to the stored value therefore does not reach an engine
 * that has already been built.
 */
package com.android.cheyooh.network.engine;

import android.content.Context;

import com.android.cheyooh.network.resultdata.ActivityResultData;
import com.android.cheyooh.util.PrefTools;

public class ActivityNetEngine extends BaseNetEngine
{
    /* 启动页广告 */
    public static final String CMD_APP_STARTUP = "ad_app_startup";
    
    /* Home页面下方滚动广告语 */
    public static final String CMD_HOME_TEXT = "ad_home_text";
    
    /* Home页面图标广告 */
    public static final String CMD_HOME_ICON = "ad_home_icon";
    
    /* Home页面底部大图片广告 */
    public static final String CMD_HOME_BOTTOM = "ad_home_bottom";
    
    /* 违章页底部 */
    public static final String CMD_WZ = "ad_wz_detail_bottom";
    
    private String command;
    private String time;
    
    /* 默认构造 */
    public ActivityNetEngine()
    {
        mHttpMethod = 0;
        // With this constructor, command and time stay null, so getCommand returns null.
        mResultData = new ActivityResultData();
    }
    
    public ActivityNetEngine(Context context, String cmd)
    {
        mHttpMethod = 0;
        command = cmd;
        mResultData = new ActivityResultData(context, cmd);
        time = PrefTools.getTimestamp(context, cmd);
    }
    
    @Override
    protected String getCommand()
    {
        return command;
    }
    
    @Override
    protected String getHttpUrl(Context context)
    {
        String url = super.getHttpUrl(context);
        
        if (url == null)
        {
            url = null;
        }
        else if (url.indexOf("?") > 0)
        {
            // A base URL that already has a ? after index 0 gets the timestamp joined with &; for
            // example, .../api?m=x becomes .../api?m=x&timestamp=T.
            url += "&timestamp=" + time;
        }
        else
        {
            url += "?timestamp=" + time;
        }
        
        return url;
    }
}
