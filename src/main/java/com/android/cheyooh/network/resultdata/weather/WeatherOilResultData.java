/*
 * Parses the weatherandoil_v3 reply into a list of daily weather entries and a list of oil prices.
 * parseData lets the base class check the stream first, then pulls through the XML. The info
 * element goes to parseInfoTag, each weather element becomes a WeatherOfDay and each oil element
 * becomes a NewOil, appended in document order. The lists are created lazily, so a getter returns
 * null when the reply had no element of that kind. The inherited cancel flag is checked before
 * each event, which lets another thread stop a long parse.
 */
package com.android.cheyooh.network.resultdata.weather;

import android.util.Xml;

import com.android.cheyooh.Models.NewOil;
import com.android.cheyooh.Models.WeatherOfDay;
import com.android.cheyooh.network.resultdata.BaseResultData;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class WeatherOilResultData extends BaseResultData {
    
    private static final String TAG = "WeatherOilResultData";
        
    /**
     * Stays null until the first weather element arrives; calling parseData again on the same
     * object appends to the entries already here.
     */
    private ArrayList<WeatherOfDay> mWeatherList = null;
    private ArrayList<NewOil> mOilList = null;
    
    public WeatherOilResultData() {
        mExpectPageType = "weatherandoil_v3";
    }
    
    public ArrayList<WeatherOfDay> getWeatherDatas(){
        return mWeatherList;
    }
    
    public ArrayList<NewOil> getOilDatas() {
        return mOilList;
    }
    
    @Override
    public boolean parseData(InputStream input) {
        if (!super.parseData(input)){
            return false;
        }
        
        boolean result = false;
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(input, "UTF-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // The inherited flag is checked once per parser event; a cancel leaves whatever
                // entries were already added in the lists.
                if (isParseDataCanceled)
                    return false;
                
                // Advancing before the switch skips the initial START_DOCUMENT event; when next
                // returns END_DOCUMENT, the switch matches nothing and the loop ends.
                eventType = parser.next();
                switch(eventType) {
                case XmlPullParser.START_TAG:
                    String nodeName = parser.getName();
                    Map<String, String> map;
                    if (nodeName.equals("info")) {
                        map = getXmlAttributes(parser);
                        if (!parseInfoTag(map)) {
                            LogUtil.w(TAG, "parseInfoTag error...");
                            return false;
                        }
                        
                    } else if (nodeName.equals("weather")) {
                        if (mWeatherList == null)
                            mWeatherList = new ArrayList<WeatherOfDay>();

                        map = getXmlAttributes(parser);
                        WeatherOfDay weatherOfDay = new WeatherOfDay();
                        weatherOfDay.setCityName(map.get("city"));
                        weatherOfDay.setDay(map.get("day"));
                        
                        // Temperatures may arrive with decimals and are truncated toward zero:
                        // "23.7" becomes 23 and "-1.5" becomes -1. An absent attribute leaves the
                        // setter uncalled, but a non-numeric one throws and fails the whole parse.
                        String temph = map.get("temph");
                        if (temph != null) {
                            weatherOfDay.setTemperatureHight(
                                    Float.valueOf(temph).intValue());
                        }
                        
                        String templ = map.get("templ");
                        if (templ != null) {
                            weatherOfDay.setTemperatureLow(
                                    Float.valueOf(templ).intValue());
                        }
                        
                        weatherOfDay.setDescribe(map.get("des"));
                        weatherOfDay.setPicId(map.get("pic"));
                        weatherOfDay.setWashCar(map.get("carwash"));
                        weatherOfDay.setWashDetail(map.get("carwashdetail"));
                        weatherOfDay.setRestrict(map.get("restrict"));
                        weatherOfDay.setWind(map.get("wind"));
                        weatherOfDay.setPm25(map.get("pm25"));
                        // The entry is added even when its other attributes are missing; those
                        // setters simply receive null.
                        mWeatherList.add(weatherOfDay);
                        
                    } else if (nodeName.equals("oil")) {
                        if (mOilList == null) {
                            mOilList = new ArrayList<NewOil>();
                        }
                        map = getXmlAttributes(parser);
                        NewOil oil = new NewOil();
                        oil.setId(map.get("id"));
                        oil.setName(map.get("name"));
                        oil.setPrice(map.get("price"));
                        mOilList.add(oil);
                    }

                    break;
                case XmlPullParser.END_TAG:
                    break;
                }
            }
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.w(TAG, "parseXml error:" + e.toString());
        }
        
        return result;
    }
    
}
