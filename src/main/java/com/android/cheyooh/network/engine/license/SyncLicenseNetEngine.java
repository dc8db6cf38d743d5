/*
 * Uploads every locally stored driver licence for the driverLicense_sync command as a POST body,
 * starting with the timestamp that PrefTools stores under that command. The reply goes to
 * SyncLicenseResultData, whose models SyncLicenseData then writes back into the database.
 */
package com.android.cheyooh.network.engine.license;

import android.content.Context;
import android.text.TextUtils;

import com.android.cheyooh.Models.license.DriverLicenseModel;
import com.android.cheyooh.database.DriverLicenseDatabase;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.resultdata.license.SyncLicenseResultData;
import com.android.cheyooh.util.PrefTools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * 同步驾驶证网络操作引擎
 *
 */
public class SyncLicenseNetEngine extends BaseNetEngine {
    private static final String CMD = "driverLicense_sync";

    public SyncLicenseNetEngine() {
        mHttpMethod = 1;
        mResultData = new SyncLicenseResultData(CMD);
    }

    @Override
    protected String getCommand() {
        return CMD;
    }

    @Override
    protected String getHttpPostData(Context c) {
        return buildParam(c);
    }

    private String buildParam(Context c) {
        // Looked up by command name, so this sync keeps its own timestamp apart from other
        // commands.
        String ts = PrefTools.getTimestamp(c, getCommand());
        // 返回数据
        StringBuffer param = new StringBuffer();
        // 1. 添加请求参数
        param.append("&timestamp=");
        param.append(ts);

        // 2. 生成参数
        List<DriverLicenseModel> es = DriverLicenseDatabase.instance(c).selectAll();

        // Each licence adds one group of repeated keys. With two stored licences the body reads
        // &timestamp=T&itemId=1&licenseNo=A...&wzReduce=&itemId=&licenseNo=B..., so the values
        // have to be paired by position. With no licences, only the timestamp is sent.
        for (int i = 0; i < es.size(); i++) {
            DriverLicenseModel e = es.get(i);
            param.append("&itemId=");
            // A null item id becomes an empty value, and the key is still sent.
            param.append((e.getItemId() == null ? "" : e.getItemId()));
            param.append("&licenseNo=");
            param.append(e.getLicenseNo());
            param.append("&fileNo=");
            param.append(e.getFileNo());
            param.append("&driver=");
            // A null or empty driver name leaves "driver=" with no value; a failed encoding does
            // the same.
            if (!TextUtils.isEmpty(e.getDriver())) {
                try {
                    param.append(URLEncoder.encode(e.getDriver(), "UTF-8"));
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
            }
	        param.append("&belongCityName=");
            // The city name follows the same rule: skipped when empty, and URL-encoded otherwise.
            if (!TextUtils.isEmpty(e.getCity())) {
                try {
	                param.append(URLEncoder.encode(e.getCity(), "UTF-8"));
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
            }
            param.append("&belongCityId=");
            param.append(e.getCityCode());
            param.append("&wzReduce=");
            // A null wzReduce is sent empty, the same as itemId.
            param.append((e.getWzReduce() == null ? "" : e.getWzReduce()));
        }
        return param.toString();
    }
}
