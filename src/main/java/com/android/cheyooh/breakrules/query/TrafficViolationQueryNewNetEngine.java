package com.android.cheyooh.breakrules.query;

import android.content.Context;
import android.text.TextUtils;

import com.android.cheyooh.Models.UserCarInfo;
import com.android.cheyooh.Models.violate.CityMuchModels;
import com.android.cheyooh.network.engine.violate.TrafficViolationQueryNetEngine;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 新版违章查询 wz_query_v5：在 wz_query 的参数外，带上网页查询得到的结果
 */
public class TrafficViolationQueryNewNetEngine extends TrafficViolationQueryNetEngine {

    private String mWebResult;

    public TrafficViolationQueryNewNetEngine(Context ctx, UserCarInfo car, CityMuchModels.City city,
            int needSynCar, int needChannelStatistics, String webResult) {
        super(ctx, car, city, needSynCar, needChannelStatistics);
        mWebResult = webResult;
    }

    @Override
    protected String getCommand() {
        return "wz_query_v5";
    }

    @Override
    protected String getHttpPostData(Context ctx) {
        String data = super.getHttpPostData(ctx);
        if (!TextUtils.isEmpty(mWebResult)) {
            try {
                data += "&web_result=" + URLEncoder.encode(mWebResult, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return data;
    }
}
