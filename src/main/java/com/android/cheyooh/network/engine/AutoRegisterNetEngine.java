/*
 * Builds the device registration request. It starts from NetTools.getServerUrl directly and
 * identifies the device by IMEI, falling back to the MAC address. It adds a digest over that
 * identifier, the NetTools key, the version and the channel.
 */
package com.android.cheyooh.network.engine;

import android.content.Context;

import com.android.cheyooh.network.resultdata.AutoRegisterResultData;
import com.android.cheyooh.util.MD5Util;
import com.android.cheyooh.util.NetTools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AutoRegisterNetEngine extends BaseNetEngine {

    public AutoRegisterNetEngine(Context context) {
        mHttpMethod = 0;
        mResultData = new AutoRegisterResultData(context);
    }
    
    @Override
    protected String getCommand() {
        return "register";
    }

    @Override
	protected String getHttpUrl(Context context) {
    	String url = null;
		// A '?' past index 0 means m joins an existing query with '&'; otherwise m starts the
		// query.
		url = NetTools.getServerUrl();
		if (url.indexOf("?") > 0) {
			url = url + "&m=" + getCommand();
		} else {
			url = url + "?m=" + getCommand();
		}
		String imeiStr = NetTools.getIMEI(context);
		if (imeiStr == null) {
			imeiStr = NetTools.getLocalMacAddress(context);
		}
		url = url + "&imei=" + imeiStr;

		String versionName = NetTools.getVersionName(context);
		url = url + "&ver=" + versionName;
		String channelNumber = NetTools.getChannelNumber(context);
		String channelEncode;
		try {
			channelEncode = URLEncoder.encode(channelNumber, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			channelEncode = channelNumber;
		}
		url = url + "&channel=" + channelEncode;

		// 使用MD5加密 imei + secretKey + versionName + 渠道号
		String keyMd5 = imeiStr + NetTools.getSecrectKey() + versionName + channelNumber;
		// The digest input uses the raw channel number, while the URL carries the encoded form.
		keyMd5 = MD5Util.md5(keyMd5);

		url = url + "&key=" + keyMd5;
		url = url + "&tagversion=va";
		return url;
	}
}
