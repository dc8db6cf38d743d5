package com.android.cheyooh.network.engine;

import android.content.Context;

import com.android.cheyooh.network.resultdata.SimpleBaseResultData;
import com.android.cheyooh.util.NetTools;

/**
 * 首次进入应用时上报渠道统计（渠道号在公共参数中），附带设备imei用于去重
 */
public class ChannelStatsNetEngine extends BaseNetEngine {
    private static final String CMD = "channel_stats";

    public ChannelStatsNetEngine(Context context) {
        super(CMD, new SimpleBaseResultData(CMD), "&imei=" + NetTools.getIMEI(context));
        mHttpMethod = HTTP_GET;
    }
}
