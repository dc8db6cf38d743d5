/*
 * Reports an ad click or CPC event: the chosen command string selects both the endpoint command
 * and the result parser, and the post data is the base URL extended with the ad position and ad
 * id. The four public constants are the accepted cmd values.
 */
package com.android.cheyooh.network.engine;

import android.content.Context;

import com.android.cheyooh.network.resultdata.BaseResultData;

/**
 * 广告统计
 */
public class ADCPCNetEngine extends BaseNetEngine {
	public static final String CLICK = "ad_click_statistics";
	public static final String CPC_CLICK = "ad_cpc_statistics";
	public static final String CLICK_V5 = "ad_click_statistics_v5";
	public static final String CPC_CLICK_V5 = "ad_cpc_statistics_v5";
	private String adId;
	private String adCode;
	private String cmd;
	 /**
	  * @param adId   表示广告位
	  * @param adCode 表示要请求的广告ID
	  * @param cmd 命令码  CLICK, CPC_CLICK, CLICK_V5, CPC_CLICK_V5
	  */
	public ADCPCNetEngine(String adId, String adCode,String cmd){
		mHttpMethod = 1;
		 this.adId = adId;
		 this.adCode = adCode;
		 this.cmd = cmd;
        // The same cmd feeds both getCommand and the result data, so the two stay paired.
        mResultData = new BaseResultData(cmd);
    }
	
	@Override
	protected String getCommand() {
		return cmd;
	}
	@Override
	protected String getHttpPostData(Context context) {
		String url = super.getHttpUrl(context);
		// A null base URL yields null post data.
		if(url == null){
			return null;
		}else{
			StringBuffer httpParamerter = new StringBuffer(url);
            // Values are appended as given; the separator is '&' when a '?' already appears past
            // index 0, otherwise '?'.
            if (url.indexOf("?") > 0) {
                httpParamerter.append("&");
            } else {
            	httpParamerter.append("?");
            }
            httpParamerter.append("ad_id=");
            httpParamerter.append(adId);
            httpParamerter.append("&ad_code=");
            httpParamerter.append(adCode);
            return httpParamerter.toString();
		}
		
	}
}
