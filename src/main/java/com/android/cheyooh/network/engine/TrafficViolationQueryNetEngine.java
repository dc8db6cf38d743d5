/*
 * Runs traffic-violation queries in one of two modes chosen by the constructor. Query mode POSTs
 * the car's details from UserCarInfo, or from an optional City, to the base URL. Captcha mode GETs
 * mReqUrl with the captcha added as "codes". getNetData replaces the base fetch-and-parse: it
 * reads from the network or the cache, scans the XML for the first "info" tag's type attribute,
 * rewinds the stream, and parses the whole reply with the result class that matches that type. The
 * cache file is deleted whenever the type is not "wz_query".
 */
package com.android.cheyooh.network.engine;

import android.content.Context;
import android.util.Xml;

import com.android.cheyooh.Models.CityMuchModels;
import com.android.cheyooh.Models.UserCarInfo;
import com.android.cheyooh.network.engine.NetCacheStrategy.CacheStrategy;
import com.android.cheyooh.network.resultdata.BaseResultData;
import com.android.cheyooh.network.resultdata.CaptchaResultData;
import com.android.cheyooh.network.resultdata.ParamErrorResultData;
import com.android.cheyooh.network.resultdata.TrafficViolationAcceptResultData;
import com.android.cheyooh.network.resultdata.TrafficViolationQueryResultData;
import com.android.cheyooh.util.Config;
import com.android.cheyooh.util.LogUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URLEncoder;

import org.xmlpull.v1.XmlPullParser;

public class TrafficViolationQueryNetEngine extends BaseNetEngine {

	private static final String TAG = TrafficViolationQueryNetEngine.class.getSimpleName();

	/**
	 * The mode decides whether getHttpPostData builds a body and where getHttpUrl takes its URL
	 * from.
	 */
	private static final int REQ_TYPE_QUERY = 1;
	private static final int REQ_TYPE_CAPTCHA = 2;

	private UserCarInfo mUserCar;
	private int mReqType;
	private String mReqUrl;
	private String mCaptcha;
	
	private int needSynCar;
	private int needChannelStatistics;
	
	/**
	 * When set, it replaces the car's own vao and city id in the body.
	 */
	CityMuchModels.City city;
	
	public TrafficViolationQueryNetEngine(UserCarInfo userCarInfo,int needSynCar, int needChannelStatistics){
		mHttpMethod = HTTP_POST_MODE;
		mUserCar = userCarInfo;
		mReqType = REQ_TYPE_QUERY;
		this.needSynCar=needSynCar;
		this.needChannelStatistics=needChannelStatistics;
	}
	
	public TrafficViolationQueryNetEngine(UserCarInfo userCarInfo,CityMuchModels.City city,int needSynCar, int needChannelStatistics){
		this(userCarInfo, needSynCar, needChannelStatistics);
		this.city=city;
	}

	// for submitting a captcha to the given url
	public TrafficViolationQueryNetEngine(String reqUrl, String captcha){
		// mUserCar stays null in this mode, so getHttpPostData must return before it touches the
		// car.
		mHttpMethod = HTTP_GET_MODE;
		mReqUrl = reqUrl;
		mReqType = REQ_TYPE_CAPTCHA;
		mCaptcha = captcha;
	}

	@Override
	protected String getCommand() {
		return "wz_query";
	}
	
	@Override
	protected String getHttpPostData(Context context) {
		if(mReqType == REQ_TYPE_CAPTCHA){
			return null;
		}
		
		StringBuilder content = new StringBuilder();

		try {
			String varCity;
			String cityId;
			if(city==null){
				 varCity = mUserCar.getVao();
				 cityId = mUserCar.getCityId();
			}else{
				 varCity = city.getName();
				 cityId = city.getId();
			}
			// The body starts with "&vao=". URLEncoder.encode throws on a null value, and the
			// catch below then returns the body built up to that point.
			content.append("&vao=").append(URLEncoder.encode(varCity, "UTF-8"));
			
			content.append("&city_id=").append(cityId);
			
			String lpn = mUserCar.getLpn();

			content.append("&lpn=").append(URLEncoder.encode(lpn, "UTF-8"));

			String phoneNumber = mUserCar.getPhoneNumber();
			
			content.append("&phone=").append(phoneNumber);
			
			String vin = mUserCar.getVin();			
			if(vin != null && vin.length() > 0){				
				content.append("&vin=").append(vin);
			}
			String vfn = mUserCar.getVfn();
			if(vfn != null && vfn.length() > 0){				
				content.append("&vfn=").append(vfn);
			}
			String userName = mUserCar.getUserName();
			if(userName != null && userName.length() > 0){
				content.append("&un=").append(URLEncoder.encode(userName, "UTF-8"));
			}
			String passWord = mUserCar.getPassWord();
			if(passWord != null && passWord.length() >0){				
				content.append("&pw=").append(URLEncoder.encode(passWord, "UTF-8"));
			}
			String rn = mUserCar.getRn();
			if(rn != null && rn.length() > 0){
				content.append("&rn=").append(rn);
			}
			String owner = mUserCar.getOwner();
			if(owner != null && owner.length() > 0){
				content.append("&owner=").append(URLEncoder.encode(owner, "UTF-8"));
			}
			String carId = mUserCar.getBrandId();
			if(carId != null && carId.length() > 0){			
				content.append("&car=").append(carId);
			}
			
			String buyTime = mUserCar.getCheckTime();
			LogUtil.i(TAG, "buyTime:"+buyTime);
			if(buyTime != null && buyTime.length() > 0){				
				content.append("&buytime=").append(URLEncoder.encode(buyTime,"UTF-8"));
			}
			
			// Both flags are always sent as plain integers.
			content.append("&needSyn=").append(needSynCar+"");
			content.append("&needChannelStatistics=").append(needChannelStatistics+"");
			
			LogUtil.i(TAG, "getHttpPostData  vao:" + varCity + "lpn"+ lpn);

		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.w(TAG, "exception hanppen:" + e.toString());
		}
		String ret = content.toString();
		// keep the password out of the log
		LogUtil.e(TAG,"wz query data:"+ret.replaceAll("&pw=[^&]*", "&pw=***"));
		return ret;
	}

	@Override
	protected String getHttpUrl(Context context) {
		String url = null;
		if(mReqType == REQ_TYPE_QUERY){
			// Query mode cannot build a request without a car, so it fails early.
			if (mUserCar == null) {
				throw new RuntimeException("mUserCar is null");
			}
		
			url = super.getHttpUrl(context);
		} else if(mReqType == REQ_TYPE_CAPTCHA){
			url = mReqUrl;
		try {
			// "codes" is added with "?" when the URL has no query string, and with "&" otherwise.
			if(url.indexOf("?") == -1)
				url = url+ "?codes="+URLEncoder.encode(mCaptcha, "UTF-8");
			else
				url = url +"&codes="+URLEncoder.encode(mCaptcha, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return url;
	}

	@Override
	public boolean getNetData(Context context) {
		boolean result = false;
		// Makes sure the cache directory exists before the cache strategy writes files into it.
		File file = new File(Config.CACHE_DIR);
		if (!file.exists())
			file.mkdirs();

		if (mResultData == null)
			mResultData = new BaseResultData();
		mIsGetNetDataCanceled = false;
		mResultData.setParseCanceled(false);

		if (mCacheStrategy == null)
			mCacheStrategy = new CacheStrategy(false, null);

		// Set URL to CacheStrategy
		if (mCacheStrategy.isCacheable() && mCacheStrategy.getUrl() == null) {
			if (mHttpMethod == HTTP_GET_MODE)
				mCacheStrategy.setUrl(getHttpUrl(context));
			else if(mHttpMethod == HTTP_POST_MODE)
				mCacheStrategy.setUrl(getHttpUrl(context)+getHttpPostData(context));
		}

		// get content from http or cache
		InputStream is = null;
		try {
			if (mCacheStrategy.isCacheable()) {
				if (mCacheStrategy.isNeedToDoNetWork()) {
					is = doHttpDownload(context);
					if (is == null)
						return result;
					// The download is saved first and then read back from the cache file, so the
					// parser always reads from the stored copy.
					mCacheStrategy.saveContentToCacheFile(is);
					is = mCacheStrategy.getInputStreamFromCahceFile();
				} else {
					is = mCacheStrategy.getInputStreamFromCahceFile();
				}
			} else {
				is = doHttpDownload(context);
			}

			if (is == null) {
				return result;
			} else if (mIsGetNetDataCanceled) {
				return result;
			}

		} catch (Exception e) {
		}

		// decode xml
		try {
			BufferedInputStream bis = new BufferedInputStream(is);
			// With a read limit of 100,000 bytes, reset can rewind after the type scan, as long as
			// the scan reads no further than that.
			bis.mark(100000);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(bis, "UTF-8");
			int event = parser.getEventType();
			String type=null;
			
			// read the type attribute of the info tag to pick the result parser
			while (event != XmlPullParser.END_DOCUMENT) {
				event = parser.next();
				switch (event) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						if (parser.getName().equals("info"))
							type = (String) BaseResultData.getXmlAttributes(parser).get("type");
						break;
					case XmlPullParser.END_TAG:
						break;
				}
				if (type != null) {
					break;
				}
			}
			
			
			// Rewinds so that the chosen result class parses the document from its start.
			bis.reset();
			
			LogUtil.d(TAG, "query result type:"+type);
			// The type value selects the result class. A null or unknown type falls back to
			// BaseResultData, and callers can tell the reply kind from mResultData's class.
			if("wz_query".equals(type)){
				mResultData = new TrafficViolationQueryResultData();
			}else if("wzaccept".equals(type)){
				mResultData = new TrafficViolationAcceptResultData();
			}else if("wzcodes".equals(type)){
				mResultData = new CaptchaResultData();
			}else if("param_error".equals(type)){
				mResultData = new ParamErrorResultData();
			}else{
				mResultData = new BaseResultData();
			}
			
			// Runs after the type is known. Any reply other than "wz_query", including a null
			// type, removes the cached file, so the next identical query goes back to the network.
			deleteCacheFileData(type);
			if(mResultData != null){
				mResultData.parseData(bis);
			}
			// Returns true once parsing finishes, whatever the reply type.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.w(TAG, "parseXml error:"+ e.toString());
		}
		return result;
	}

	public String getBaseUrl(Context context) {
		// In query mode this is the same string used as the POST cache key in getNetData.
		return getHttpUrl(context)+getHttpPostData(context);
	}

	/**
	 * 如果查询错误的话也要清空缓存，否则下次查重查询的时候查看的是上次查询错误的结果。
	 */
	private void deleteCacheFileData(String type) {
		if(!"wz_query".equals(type)){
			File file = mCacheStrategy.getCacheFile();
			if(file.exists()){
				file.delete();
			}
			
		}
	}

}
