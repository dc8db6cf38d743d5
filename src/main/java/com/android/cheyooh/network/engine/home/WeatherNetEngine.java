/*
 * Requests weather and oil-price data for one city with the command weatherandoil_v3. It stores
 * the city code and adds it to the base URL as s_city. A WeatherResultData parses the reply.
 */
package com.android.cheyooh.network.engine.home;

import android.content.Context;

import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.resultdata.home.WeatherResultData;

/**
 * 天气和油价接口
 *
 */
public class WeatherNetEngine extends BaseNetEngine {

    private String mCityCode = null;

    public WeatherNetEngine(String cityCode) {
        mHttpMethod = 0;
        mResultData = new WeatherResultData();
        mCityCode = cityCode;
    }

    @Override
    protected String getCommand() {
        return "weatherandoil_v3";
    }

    @Override
    protected String getHttpUrl(Context c) {
        String url = super.getHttpUrl(c);
        if (url == null) {
            url = null;
        } else {
            // The city code is always added. The code uses & if a ? appears after the first
            // character and ? otherwise, so …/api with city 101 becomes …/api?s_city=101.
            if (url.indexOf("?") > 0) {
                url += "&s_city=" + mCityCode;
            } else {
                url += "?s_city=" + mCityCode;
            }
        }
        return url;
    }
}
