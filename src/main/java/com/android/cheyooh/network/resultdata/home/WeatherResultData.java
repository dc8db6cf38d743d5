/*
 * Parses a weather forecast response into one WeatherOfDay per weather element, plus a city
 * background picture URL. The constructor fixes the expected page type as "weatherandoil_v3".
 * parseData runs the inherited parseData before its own pull-parsing loop. That loop sends info
 * attributes to parseInfoTag, reads the picture URL from weather_part and builds each day from a
 * weather element's attributes. The static read helper copies a stream into a byte array and is
 * separate from parsing.
 */
package com.android.cheyooh.network.resultdata.home;

import android.util.Xml;

import com.android.cheyooh.Models.WeatherOfDay;
import com.android.cheyooh.network.resultdata.BaseResultData;
import com.android.cheyooh.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class WeatherResultData extends BaseResultData {

    private static final String TAG = WeatherResultData.class.getSimpleName();

    /**
     * Created on the first weather element, so getWeatherDatas returns null when the response
     * holds none.
     */
    private ArrayList<WeatherOfDay> mWeatherList = null;
    /**
     * Filled from the pic attribute of weather_part; the setter lets callers overwrite it.
     */
    private String mCityBgUrl;
    
    public WeatherResultData() {
        mExpectPageType = "weatherandoil_v3";
    }

    public String getmCityBgUrl() {
        return mCityBgUrl;
    }

    public void setmCityBgUrl(String mCityBgUrl) {
        this.mCityBgUrl = mCityBgUrl;
    }

    public ArrayList<WeatherOfDay> getWeatherDatas() {
        return mWeatherList;
    }
    
    /**
     * Reads the stream to its end in 1024-byte chunks and then closes it: a 2500-byte stream takes
     * reads of 1024, 1024 and 452 bytes before read returns -1. An IOException from reading
     * reaches the caller, and in that case the stream is left open.
     */
    public static byte[] read(InputStream inStream) throws IOException {
        
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();  
        byte[] buffer = new byte[1024];
        int len = 0;
        while( (len=inStream.read(buffer)) != -1 ){
            outputStream.write(buffer, 0, len);
        }
        inStream.close();  
        return  outputStream.toByteArray();
    }
    
  /**
   * Returns false when the base parse fails, on cancellation, when parseInfoTag rejects info, or
   * when anything throws; days read before the failure stay in mWeatherList.
   */
  @SuppressWarnings("deprecation")
  @Override
  public boolean parseData(InputStream dateInput) {
      
      System.out.println(WeatherResultData.class.getSimpleName()+" parseData  ");
      if (!super.parseData(dateInput)) {
          return false;
      }

      try {
          XmlPullParser parser = Xml.newPullParser();
          parser.setInput(dateInput, "UTF-8");
          int event = parser.getEventType();

          while (event != XmlPullParser.END_DOCUMENT) {
              if(this.isParseDataCanceled) {
                  return false;
              }
              switch (event) {
                  case XmlPullParser.START_TAG:
                      String name = parser.getName();

                      if (name.equals("info")) {
                          Map<String, String> map = getXmlAttributes(parser);
                          if (!parseInfoTag(map)) {
                              LogUtil.w(TAG, "parseInfoTag error...");
                              return false;
                          }
                      } else if (name.equals("weather_part")) {
                          Map<String, String> map = getXmlAttributes(parser);
                          mCityBgUrl = map.get("pic");
                      } else if (name.equals("weather")) {
                          if (mWeatherList == null) {
                              mWeatherList = new ArrayList<WeatherOfDay>();
                          }
                          Map<String, String> map = getXmlAttributes(parser);
                          
                          WeatherOfDay weatherOfDay = new WeatherOfDay();
                          weatherOfDay.setCityName(map.get("city"));
                          weatherOfDay.setDay(map.get("day"));
                          String temph=map.get("temph");
                          if(temph!=null){
                        	  // Temperatures are parsed as float and truncated toward zero: "23.7"
                        	  // gives 23 and "-3.7" gives -3. A missing attribute leaves the field
                        	  // at the value WeatherOfDay starts with. A non-numeric one throws
                        	  // and fails the whole parse.
                        	  weatherOfDay.setTemperatureHight(Float.valueOf(temph).intValue());
                          }
                          String templ=map.get("templ");
                          if(templ!=null){
                        	  weatherOfDay.setTemperatureLow(Float.valueOf(templ).intValue());
                          }
                          weatherOfDay.setDescribe(map.get("des"));
                          weatherOfDay.setPicId(map.get("pic"));
                          weatherOfDay.setWashCar(map.get("carwash"));
                          weatherOfDay.setWashDetail(map.get("carwashdetail"));
                          weatherOfDay.setRestrict(map.get("restrict"));
                          weatherOfDay.setWind(map.get("wind"));
                          weatherOfDay.setPm25(map.get("pm25"));
                          mWeatherList.add(weatherOfDay);
                      }
                      break;
              }

              event = parser.next();
          }
      } catch (Exception e) {
          e.printStackTrace();
          LogUtil.e(TAG, "parseXml error:" + e.toString());
          return false;
      }

      return true;
  }
}
