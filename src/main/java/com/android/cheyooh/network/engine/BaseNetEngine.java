/*
 * Builds, sends and caches the HTTP request for one command string, then hands the response stream
 * to a BaseResultData parser. getNetData is the entry point: it either reads a cached copy through
 * CacheStrategy or calls doHttpDownload, which picks GET, form POST or multipart POST from
 * mHttpMethod. Each of those request methods gets its URL from getHttpUrl. getHttpUrl chooses a
 * base server from the static command sets in filterURL and appends the m command, the shared
 * parameters from getRegularParameter, an optional pageEnter and the param string. Subclasses
 * supply request bodies through getHttpPostData or writeHttpPostBoundaryData, and cancelGetNetData
 * can stop a running request through the shared mHttpConn and cancel flags.
 */
package com.android.cheyooh.network.engine;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.cheyooh.Models.UserInfo;
import com.android.cheyooh.network.engine.NetCacheStrategy.CacheStrategy;
import com.android.cheyooh.network.resultdata.BaseResultData;
import com.android.cheyooh.network.resultdata.SimpleBaseResultData;
import com.android.cheyooh.util.CityDAO;
import com.android.cheyooh.util.Config;
import com.android.cheyooh.util.IOTools;
import com.android.cheyooh.util.LogUtil;
import com.android.cheyooh.util.MD5Util;
import com.android.cheyooh.util.NetTools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

/**
 * <p>
 * 描述：网络引擎的基类
 * </p>
 */
public class BaseNetEngine {
	
	private static final String TAG = "BaseNetEngine";
	
	/**
	 * Values of mHttpMethod; doHttpDownload sends any value other than HTTP_GET or HTTP_POST as
	 * multipart, so HTTP_BOUNDARY is simply the fallback case.
	 */
	public static final int HTTP_GET = 0;
	public static final int HTTP_POST = 1;
	public static final int HTTP_BOUNDARY = 2;
	
	/**
	 * Command name sent as the m query parameter; it also selects the base URL in filterURL and
	 * the city rule in getRegularParameter.
	 */
	protected String CMD;	
	/**
	 * Extra query text appended as-is at the very end of the URL, after ?m= and the shared
	 * parameters, so it must already start with & and be encoded, e.g. "&page=2".
	 */
	protected String param;
	
	/**
	 * Multipart boundary; httpPostBoundary repeats it literally in the Content-Type header and in
	 * the closing line, so changing it here means changing those literals too.
	 */
	protected static final String BOUNDARY = "----WebKitFormBoundaryMUvOZK7PK9dJE0vy";// 分隔符
	protected static final String PREFIX = "--";// 固定不变的
	protected final String LINEND = "\r\n";
	
	/**
	 * Connect and read timeout in milliseconds (40 s), set on every request method.
	 */
	protected static final int TIME_OUT = 40000;	
	protected int mHttpMethod = HTTP_GET;
	/**
	 * Only httpPostBoundary reads this: when true, a response without the expected content-source
	 * header is requested again.
	 */
	protected boolean mIsConnectToOurServer = true;
		
	/**
	 * Parser for the response; getNetData throws while it is null.
	 */
	protected BaseResultData mResultData = null;
	protected CacheStrategy mCacheStrategy = null;
	/**
	 * The cache is used only when this flag and mCacheStrategy are both set; the setters can turn
	 * the flag on but never turn it off.
	 */
	protected boolean isUseCache = false;
	
	/**
	 * Connection of the request in progress, kept in a field so cancelGetNetData can disconnect it
	 * from outside the request method.
	 */
	protected HttpURLConnection mHttpConn = null;
	/**
	 * Set by cancelGetNetData and cleared at the start of each getNetData call; while set,
	 * getNetData skips parsing.
	 */
	protected boolean mIsGetNetDataCanceled = false;	
	
	/**
	 * Optional key/value pairs that httpPost sends as URL-encoded request headers, not as body
	 * fields; null means none.
	 */
	protected HashMap<String, String> bigDataParam;
	/**
	 * Result of getCheyoohVersion, computed once and shared by all engines in the process.
	 */
	private static String CHEYOOH_VERSION =null;
	/**
	 * Command sets filled lazily by filterURL and filterAD and shared by all instances; each set
	 * is rebuilt whenever it is found null or empty.
	 */
	private static Set<String> mFilters;
	private static Set<String> adFilters;
	private static Set<String> wzFilters;
	private static Set<String> scFilters;
	private static Set<String> integralFilters;
	
	public BaseNetEngine(){}
	
	/**
	 * 构造方法
	 * @param CMD
	 */
	public BaseNetEngine(String CMD){
		this.CMD = CMD;
		mResultData = new BaseResultData(CMD);
	}
	
	/**
	 * 构造函数
	 * @param CMD
	 * @param resultData	该引擎对应的响应数据的解析类
	 */
	public BaseNetEngine(String CMD, BaseResultData resultData){
		this.CMD = CMD;
		// A null parser falls back to SimpleBaseResultData, so mResultData is never null after
		// this constructor.
		mResultData = (resultData == null ? new SimpleBaseResultData(CMD) : resultData);
	}
	
	/**
	 * 构造函数
	 * @param CMD
	 * @param resultData	该引擎对应的响应数据的解析类
	 * @param param		该引擎请求URL带的参数串
	 */
	public BaseNetEngine(String CMD, BaseResultData resultData,String param){
		this.CMD = CMD;
		mResultData = (resultData == null ? new SimpleBaseResultData(CMD) : resultData);
		this.param = param;
	}
	
	/**
	 * 构造函数
	 * @param CMD 命令字
	 * @param param 请求URL中已拼好的参数字符串
	 */
	public BaseNetEngine(String CMD,String param){
		this.CMD = CMD;
		mResultData = new SimpleBaseResultData(CMD);
		this.param = param;
	}
	
	/**
	 * @return 返回该引擎对应的响应数据的解析类
	 */
	public BaseResultData getResultData(){
		return mResultData;
	}
	
	/**
	 * 取消取网络数据操作
	 */
	public void cancelGetNetData(){
		// Disconnecting makes a request blocked on this connection fail, and the flag stops
		// getNetData from parsing a stream that was already returned.
		mIsGetNetDataCanceled = true;
		if(mHttpConn != null){
			try{
				mHttpConn.disconnect();
			} catch(Exception e){
				e.printStackTrace();
			}
		}
		if(mResultData != null){
			// The parser is marked canceled as well; getNetData clears both flags at the start of
			// its next call, so the engine can be reused after a cancel.
			mResultData.setParseCanceled(true);
		}
	}	
	
	/**
	 * 设置数据缓存策略
	 * @param cacheStrategy
	 */
	public void setCacheStrategy(CacheStrategy cacheStrategy){
		// A null strategy leaves isUseCache as it was, but getNetData also requires
		// mCacheStrategy, so null still means going to the network.
		if(cacheStrategy != null){
			isUseCache = true;
		}
		mCacheStrategy = cacheStrategy;
	}
	
	/**
	 * 设置是否开启缓存
	 * @param cacheStrategy
	 */
	public void setCacheStrategy(boolean cacheStrategy) {
		// Passing false does nothing; it does not remove a strategy set earlier.
		if(cacheStrategy) {
			mCacheStrategy = new CacheStrategy(cacheStrategy);
			isUseCache = true;
		}
	}
	
	/**
	 * 获取缓存策略
	 * @return 缓存策略
	 */
	public CacheStrategy getmCacheStrategy() {
		return mCacheStrategy;
	}
	
	/**
	 * 设置缓存时间
	 * @param time
	 */
	public void setCacheStrategyTime(long time) {
		if(mCacheStrategy == null) {
			mCacheStrategy = new CacheStrategy(true);
			isUseCache = true;
		}
		// The argument is multiplied by 1000 before it is stored, e.g. 60 is passed on as 60000; a
		// strategy is created first if none exists.
		mCacheStrategy.setCacheTime(1000 * time);
	}
	
	/**
	 * 取网络数据,支持缓存
	 * 如果mResultData为null，抛出异常
	 * 
	 * @return 成功，返回true；否则，返回false
	 */
	public boolean getNetData(Context context){
		
		boolean ret = false;		
		// The cache directory is created before any request so CacheStrategy has a place for its
		// file.
		File d =new File(Config.CACHE_DIR);
		if(!d.exists()){
			d.mkdirs();
		}
		
		if(mResultData == null){
			throw new RuntimeException("mResultData is null, you should init it first");
		}
		
		// Both cancel flags are reset so an engine canceled earlier can fetch again.
		mIsGetNetDataCanceled = false;
		mResultData.setParseCanceled(false);
		
		try{
			InputStream in = null;
			
			/*
			 * 如果使用缓存，则从本地获取数据，或者缓存过期，则重新连接服务器
			 */
			if(isUseCache && mCacheStrategy != null){
				if(mCacheStrategy.isCacheable()){
					// The full request URL is computed once and stored on the strategy the first
					// time caching is used.
					if(mCacheStrategy.getUrl() == null){
						mCacheStrategy.setUrl(getHttpUrl(context));
					}
					/*
					 * 缓存过期，重新连接服务器
					 */
					if(mCacheStrategy.isNeedToDoNetWork()){
						// The old file is removed before downloading, so a failed download leaves
						// no stale copy behind.
						mCacheStrategy.deleteCahceFile();
						InputStream httpin = doHttpDownload(context);
						if(httpin == null){
							return ret;
						}
						
						// The response is buffered in memory once and used twice: one
						// ByteArrayInputStream over the bytes is written to the cache file, and a
						// second one over the same bytes goes to the parser.
						ByteArrayOutputStream bout = IOTools.copyStream(httpin);						
						mCacheStrategy.saveContentToCacheFile(new ByteArrayInputStream(bout.toByteArray()));						
						in = new ByteArrayInputStream(bout.toByteArray());
						
						bout.close();					
						
					} else{
						in = mCacheStrategy.getInputStreamFromCahceFile();					
					}
				} else{
					in = doHttpDownload(context);
				}
			} else{
				in = doHttpDownload(context);
			}
			
			// A null stream means the request failed; a cancel that arrived during the download
			// also skips parsing and leaves the result false.
			if(in != null && !mIsGetNetDataCanceled){
				LogUtil.i(TAG, "parse data..");	
				if(!mResultData.parseData(in)){
					LogUtil.e(TAG, getCommand() + "=> parse XML error...");
					// Content that fails to parse is removed from the cache so it is not served
					// again on later calls.
					if(mCacheStrategy != null){
						mCacheStrategy.deleteCahceFile();
					}
				} else{
					in.close();
					ret = true;
				}
			}
			
		} catch(Exception e){
			// Any exception, whether from the network, the cache or the parser, is swallowed and
			// reported as false.
			e.printStackTrace();
			LogUtil.w(TAG, "some errors....");
		}
		
		return ret;
	}
	
	
	/**
	 * 获取该引擎对应的命令字
	 * 
	 * @return 命令字
	 */
	protected String getCommand(){
		return CMD;
	}
	
	/**
	 * 获取HttpGet类型的网络请求引擎url
	 * @param context
	 * @return HttpGet类型的网络请求引擎url
	 */
	protected String getHttpUrl(Context context){
		// Returns null when there is no command. Example: for cmd car_brand with a base URL
		// without ?, the result is the temp URL + "?m=car_brand" + "&uid=...&location_cityid=..."
		// and the other shared parameters, then pageEnter and param when present.
		String requestUrl = null;
		String cmd = getCommand();
		if(cmd == null){
			return requestUrl;
		}
		
		requestUrl = filterURL(cmd);
		
		// A ? after position 0 means the base already carries a query, so & is used; otherwise ?
		// starts the query.
		if(requestUrl.indexOf("?") > 0){
			requestUrl += ("&m=" + cmd);
		} else {
			requestUrl += ("?m=" + cmd);
		}
		requestUrl += getRegularParameter(context, cmd);
		
		String pageEnter = getPageEnter();
		if(!TextUtils.isEmpty(pageEnter)){
			requestUrl += ("&pageEnter=" + pageEnter);
		}		
		
		if(!TextUtils.isEmpty(param)){
			requestUrl += (param);
		}
		
		
		Log.d("urltrace","url: " + requestUrl);
		
		
		return requestUrl;
	}
	
	/**
	 * 可选择，返回POST提交的请求数据，POST数据格式为&aaa=aaa&bbb=bbb
	 * @param context
	 * @return POST提交的请求数据
	 */
	protected String getHttpPostData(Context context){
		// Returns null here; subclasses using HTTP_POST must override it, because httpPost calls
		// getBytes on the result and a null body makes that throw, which ends with httpPost
		// returning null.
		return null;
	}
	
	/**
	 * 可选择，写入Multipart/form-data提交的请求数据
	 * @param context
	 * @param dos 表示请求体的输出流。
	 */
	protected void writeHttpPostBoundaryData(Context context, DataOutputStream dos) throws Exception{}
	
	/**
	 * http get请求
	 * @param context
	 * @return 取得的响应结果流
	 */
	protected InputStream httpGet(Context context){
		InputStream in = null;
		String requestUrl = getHttpUrl(context);
		
		LogUtil.i(TAG, "httpGet requesturl:"+requestUrl);
		if(requestUrl == null){
			return in;
		}
		
		// Every path through the loop body returns or reaches the break, so a failed GET is not
		// sent again.
		int retryTimes = 3;
		
		while(retryTimes > 0){
			try{
				URL url = new URL(requestUrl);
				// On a CMWAP network the connection comes from NetTools.getCmwapConnect instead of
				// opening the URL directly.
				if(NetTools.isCmwap(context)){
					LogUtil.i(TAG, "use cmwap...");
					mHttpConn = NetTools.getCmwapConnect(requestUrl);
				} else {
					mHttpConn = (HttpURLConnection) url.openConnection();
				}
				mHttpConn.setConnectTimeout(TIME_OUT);
				mHttpConn.setReadTimeout(TIME_OUT);
				
				NetTools.setCommonHttpHeader(mHttpConn);
				
				mHttpConn.setRequestProperty("Accept-Encoding", "gzip, deflate");
				
				mHttpConn.setRequestMethod("GET");
				int statusCode = mHttpConn.getResponseCode();				
				// Any status other than 200 gives null without reading the body.
				if(statusCode != HttpURLConnection.HTTP_OK){
					
					LogUtil.w(TAG, "httpGet statusCode error:"+statusCode);
					return null;
				}
				
				LogUtil.i(TAG, "httpGet statusCode:"+statusCode);
				Map<String, String> respHeader = NetTools.getHttpResponseHeader(mHttpConn);
				
				in = mHttpConn.getInputStream();
				String contentEncoding = respHeader.get("content-encoding");
				// When content-encoding mentions gzip, the body is wrapped in a GZIPInputStream so
				// the parser reads decompressed bytes.
				if(contentEncoding != null && contentEncoding.indexOf("gzip") >= 0){
					LogUtil.i(TAG, "httpGet Gzip Stream");
					in = new GZIPInputStream(in);
				}
				
				return in;
				
			} catch(Exception e){
				LogUtil.w(TAG, requestUrl + "=> httpGet error:" + e.toString());				
				e.printStackTrace();
			}
			break;
		} // end while
		
		return in;
	}
	
	/**
	 * http post请求
	 * 可适应大数据
	 * @param context
	 * @return 取得的响应结果流
	 */
	protected InputStream httpPost(Context context){
		InputStream in = null;
		String requestUrl = getHttpUrl(context);
		if(requestUrl == null){
			return in;
		}
		LogUtil.i(TAG, "httpPost requesturl:"+requestUrl);
		int retryTimes = 3;
		
		while(retryTimes > 0){
			try{
				URL url = new URL(requestUrl);
				if(NetTools.isCmwap(context)){
					mHttpConn = NetTools.getCmwapConnect(requestUrl);
				} else {
					mHttpConn = (HttpURLConnection) url.openConnection();
				}
				
				mHttpConn.setDoOutput(true);
				mHttpConn.setDoInput(true);
				
				mHttpConn.setConnectTimeout(TIME_OUT);
				mHttpConn.setReadTimeout(TIME_OUT);
				
				mHttpConn.setRequestMethod("POST");
				
				NetTools.setCommonHttpHeader(mHttpConn);
				
				// Extra headers are set before getOutputStream below, since HttpURLConnection
				// rejects new request properties once the connection is open.
				if(bigDataParam != null)
				{
					buildBigDataParam(mHttpConn);
				}
				
				mHttpConn.setRequestProperty("Accept-Encoding", "gzip, deflate");				
				// The body is declared as a UTF-8 URL-encoded form, so the getHttpPostData string
				// must be in &a=1&b=2 form.
				mHttpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
				
				DataOutputStream out = new DataOutputStream(mHttpConn.getOutputStream());
				String postData = getHttpPostData(context);
				
				LogUtil.e(TAG, "httpPost content:" + postData);
				
				out.write(postData.getBytes("UTF-8"));
				out.flush();
				out.close();
				
				int statusCode = mHttpConn.getResponseCode();
				
				if(statusCode != HttpURLConnection.HTTP_OK){
					LogUtil.w(TAG, "httpPost statusCode error:" + statusCode);
					return null;
				}
				
				LogUtil.i(TAG, "httpPost statusCode:" + statusCode);
				Map<String, String> respHeader = NetTools.getHttpResponseHeader(mHttpConn);
				
				in = mHttpConn.getInputStream();
				String contentEncoding = respHeader.get("content-encoding");
				if(contentEncoding != null && contentEncoding.indexOf("gzip") >= 0){
					LogUtil.i(TAG, "httpPost Gzip Stream");
					in = new GZIPInputStream(in);
				}
				
				return in;
				
			} catch(Exception e){
				e.printStackTrace();
				LogUtil.e(TAG, "httpPost error:" + e.toString());
			}
			break;
		} // end while
		
		return in;
	}
	
	protected void buildBigDataParam(HttpURLConnection http)
	{
		try {
			Set<String> keySet = bigDataParam.keySet();
			for(String key : keySet)
			{
				// Each value is URL-encoded in UTF-8 so the header carries only ASCII text; an
				// exception stops the remaining keys but does not fail the request.
				String value = URLEncoder.encode(bigDataParam.get(key), "utf-8");
				http.setRequestProperty(key, value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends a multipart/form-data POST whose parts are written by writeHttpPostBoundaryData, then
	 * adds the closing boundary line; it is the only request method here that can resend.
	 */
	protected InputStream httpPostBoundary(Context context) {
		InputStream in = null;
		String requestUrl = getHttpUrl(context);
		if(requestUrl == null){
			return in;
		}
		LogUtil.i(TAG, "httpPostBoundary requesturl:"+requestUrl);
		
		int retryTimes = 3;
		
		while (retryTimes > 0) {

			try {
				URL url = new URL(requestUrl);
				if (NetTools.isCmwap(context)) {
					mHttpConn = NetTools.getCmwapConnect(requestUrl);
				} else {
					mHttpConn = (HttpURLConnection) url.openConnection();
				}
				mHttpConn.setConnectTimeout(TIME_OUT);
				mHttpConn.setReadTimeout(TIME_OUT);
				mHttpConn.setDoInput(true);
				mHttpConn.setDoOutput(true);
				mHttpConn.setUseCaches(false);

				mHttpConn.setRequestMethod("POST");

				/* 设置Http Header参数 */
				mHttpConn.setRequestProperty("connection", "keep-alive");
				// The boundary in this header must equal BOUNDARY, which the subclass parts and
				// the closing line both rely on.
				mHttpConn.setRequestProperty(
						"Content-Type",
						"multipart/form-data;boundary=----WebKitFormBoundaryMUvOZK7PK9dJE0vy");
				mHttpConn.setRequestProperty("Accept-Charset",
						"GBK,utf-8;q=0.7,*;q=0.3");
				mHttpConn.setRequestProperty("Accept-Encoding",
						"gzip,deflate,sdch");
				mHttpConn
						.setRequestProperty("Accept",
								"text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
				mHttpConn
						.setRequestProperty("User-Agent",
								"Mozilla/5.0 (Windows NT 5.1) AppleWebKit/535.1 (KHTML, like Gecko) Chrome/14.0.835.163 ");

				DataOutputStream dos = new DataOutputStream(
						mHttpConn.getOutputStream());

				// The subclass writes all parts; this method only adds the final delimiter
				// afterwards.
				writeHttpPostBoundaryData(context, dos);

				// 定义最后数据分隔线
				byte[] end_data = ("------WebKitFormBoundaryMUvOZK7PK9dJE0vy--\r\n")
						.getBytes();

				// The closing line is PREFIX + BOUNDARY + PREFIX + CRLF, i.e. two extra dashes
				// before and after the boundary.
				dos.write(end_data);
				dos.flush();

				int statusCode = mHttpConn.getResponseCode();
				
				if(statusCode != HttpURLConnection.HTTP_OK){
					LogUtil.w(TAG, "httpPostBoundary statusCode error:" + statusCode);
					return null;
				}
				
				/*
				 * 返回的数据做一次校验
				 */
				Map<String, String> respHeader = NetTools.getHttpResponseHeader(mHttpConn);				
				// When the expected content-source value is missing, the whole request, body
				// included, is sent again after a one-second pause; retryTimes goes 3, 2, 1, 0, so
				// after three mismatches the loop ends and null is returned.
				if (mIsConnectToOurServer) {
					String contentSource = respHeader.get("content-source");
					if (contentSource == null
							|| !contentSource.equals("www.content-source.example")) {
						LogUtil.i(TAG, "content-source is error and retry time="+retryTimes);
						
						--retryTimes;
						Thread.sleep(1000l);
						continue;
					}
				}
				
				in = mHttpConn.getInputStream();
				String contentEncoding = respHeader.get("content-encoding");
				if(contentEncoding != null && contentEncoding.indexOf("gzip") >= 0){
					LogUtil.i(TAG, "httpPostBoundary Gzip Stream");
					in = new GZIPInputStream(in);
				}				
				return in;
				
			} catch (Exception e) {
				e.printStackTrace();				
				LogUtil.w(TAG, "httpPostBoundary error:"+e.toString());
			}			
			break;
		}
		// Reached when the content-source retries run out or after an exception.
		return null;
	}
	
	/**
	 * http请求，包括：http get,http post,multipart post
	 * @param context
	 * @return 取得的响应结果流
	 */
	protected InputStream doHttpDownload(Context context){
		InputStream in = null;
		
		if(mHttpMethod == HTTP_GET){
			in = httpGet(context);
		} else if(mHttpMethod == HTTP_POST){
			in = httpPost(context);
		}else{
			in = httpPostBoundary(context);
		}
		
		return in;
	}	
	
	/**
	 * 为指定url添加参数
	 * @param url
	 * @param key
	 * @param param
	 * @return
	 */
	protected String appendUrlParam(String url, String key, String param){
		if(TextUtils.isEmpty(param)){
			return url;
		}
		if(url.indexOf("?") > 0){
			url += ("&" + key + "=" + param);
		} else {
			url += ("?" + key + "=" + param);
		}
		return url;
	}

	/**
	 * Hook for subclasses; getHttpUrl adds a non-empty result as pageEnter.
	 */
	protected String getPageEnter() {
		return "";
	}

	public static String getCheyoohVersion(Context context)
	{		
		// Computed once per process from the first context passed in: a package name ending in vb
		// gives vb, any other name gives va.
		if(CHEYOOH_VERSION==null)
		{
			CHEYOOH_VERSION="va";
			String str =context.getPackageName();
			if(str.endsWith("vb"))
			{
				CHEYOOH_VERSION="vb";
			}
			
			LogUtil.d(TAG, "Ver_ CHEYOOH_VERSION = " + CHEYOOH_VERSION);	
		}
		return CHEYOOH_VERSION;
	}
	
	public void deleteCache() {
		if(mCacheStrategy != null) {
			mCacheStrategy.deleteCahceFile();
		}
	}
	/**
	 * Builds the query suffix shared by requests; returns null when no uid is stored yet. This
	 * variant always takes the city code from index 1 of the city info.
	 */
	public static String getRegularParameter(Context context){
		String param = "";
		String uid = UserInfo.getUid(context);
		if(uid == null){
			LogUtil.w(TAG, "has not auto register..");
			return null;
		}
		
		param += ("&uid=" + uid);

		String cityCode = "";
		String[] cityInfo = CityDAO.getCityInfo(context);
		if(cityInfo != null){
			cityCode = CityDAO.getCityInfo(context)[1];
		}
		
		// A missing or empty city code falls back to 095.
		param += ("&location_cityid=" + (TextUtils.isEmpty(cityCode) ? "095" : cityCode));
		
		String version = NetTools.getVersionName(context);
		param += ("&ver=" + version);
		/*
		 * 参数渠道值需做URL编码
		 */
		String channel = NetTools.getChannelNumber(context);		
		String channelEncode = null;
		try{
			// Only the copy of the channel placed in the URL is encoded; the key hash below uses
			// the raw channel.
			channelEncode = URLEncoder.encode(channel, "UTF-8");
		} catch(UnsupportedEncodingException e){
			channelEncode = channel;
		}
		
		param += ("&channel=" + channelEncode);
		
		// key is the MD5 of uid, the NetTools secret, version and raw channel, joined in that
		// order.
		String secrectKey = uid + NetTools.getSecrectKey() + version + channel;
		
		String md5 = MD5Util.md5(secrectKey, "utf-8");
		
		param += ("&key=" + md5);
		
		String cheyoohTagVersion = getCheyoohVersion(context);
		param += ("&tagversion="+cheyoohTagVersion);
		
		String appkeymd5 = NetTools.getAppKeyMd5(context);
		// checkKey hashes the app key MD5 with uid inserted at its midpoint; for a 32-character
		// digest, index is 16, giving the first 16 characters, then uid, then the last 16.
		int index = appkeymd5.length()/2;
		
			String checkKeyParam = appkeymd5.substring(0, index)+ uid +appkeymd5.substring(index);
			String checkKeyMd5 = MD5Util.md5(checkKeyParam, "utf-8");
			param += ("&checkKey="+checkKeyMd5);
		return param;
	}
	
	/**
	 * Same as the variant above, except that the city code depends on cmd through filterAD.
	 */
	public static String getRegularParameter(Context context, String cmd){
		String param = "";
		String uid = UserInfo.getUid(context);
		if(uid == null){
			LogUtil.w(TAG, "has not auto register..");
			return null;
		}
		
		param += ("&uid=" + uid);

		/*
		 * 广告类请求优先使用城市信息的第4项
		 */
		String cityCode = "";
		String[] cityInfo = CityDAO.getCityInfo(context);
		// For commands in the ad set, index 3 of the city info is used when the array has more
		// than three entries, otherwise index 1; e.g. a 4-element array gives element 3, a
		// 2-element array gives element 1.
		if(filterAD(cmd)){
			if(cityInfo != null){
				if(cityInfo.length > 3){
					cityCode = CityDAO.getCityInfo(context)[3];
				} else {
					cityCode = CityDAO.getCityInfo(context)[1];
				}
			}
			param += ("&location_cityid=" + (TextUtils.isEmpty(cityCode) ? "095" : cityCode));
		} else {
			if(cityInfo != null){
				cityCode = CityDAO.getCityInfo(context)[1];
			}
			param += ("&location_cityid=" + (TextUtils.isEmpty(cityCode) ? "095" : cityCode));
		}
		
		String version = NetTools.getVersionName(context);
		param += ("&ver=" + version);
		/*
		 * 参数渠道值需做URL编码
		 */
		String channel = NetTools.getChannelNumber(context);		
		String channelEncode = null;
		try{
			channelEncode = URLEncoder.encode(channel, "UTF-8");
		} catch(UnsupportedEncodingException e){
			channelEncode = channel;
		}
		
		param += ("&channel=" + channelEncode);
		
		String secrectKey = uid + NetTools.getSecrectKey() + version + channel;
		
		String md5 = MD5Util.md5(secrectKey, "utf-8");
		
		param += ("&key=" + md5);
		
		String cheyoohTagVersion = getCheyoohVersion(context);
		param += ("&tagversion="+cheyoohTagVersion);
		
		String appkeymd5 = NetTools.getAppKeyMd5(context);
		int index = appkeymd5.length()/2;
		
			String checkKeyParam = appkeymd5.substring(0, index)+ uid +appkeymd5.substring(index);
			String checkKeyMd5 = MD5Util.md5(checkKeyParam, "utf-8");
			param += ("&checkKey="+checkKeyMd5);
		return param;
	}
	
	/**
	 * 过滤广告类请求
	 * @return 属于广告类请求时返回true
	 */
	private static boolean filterAD(String cmd){
		// Built on first use and static, so all engines share one set.
		if(adFilters == null || adFilters.isEmpty()){
			adFilters = new HashSet<String>();
			adFilters.add("ad_app_startup");
			adFilters.add("ad_home_banner");
			adFilters.add("ad_home_text");
			adFilters.add("ad_home_icon");
			adFilters.add("ad_home_bottom");
			adFilters.add("ad_home_count");
			adFilters.add("ad_toolbox_list");
			adFilters.add("ad_wz_detail_bottom");
			adFilters.add("ad_home_tabbar_more");
			
			adFilters.add("user_center_expand");
		}
		
		return adFilters.contains(cmd);
	}
	
	private String filterURL(String CMD) {
		if(mFilters == null || mFilters.isEmpty()){
			mFilters = new HashSet<String>();
			mFilters.add("ad_app_startup");
			mFilters.add("weatherandoil_v3");
			mFilters.add("ad_home_banner"); 	
			mFilters.add("ad_home_text");
			mFilters.add("ad_home_icon");
			mFilters.add("ad_home_bottom");
			mFilters.add("ad_home_count");
			mFilters.add("ad_toolbox_list");
			mFilters.add("ad_wz_detail_bottom");
			mFilters.add("ad_cpc_statistics");
			mFilters.add("ad_click_statistics");

			mFilters.add("car_master");
			mFilters.add("car_master_ad");
			mFilters.add("car_brand"); 
			mFilters.add("car_details"); 
			mFilters.add("car_distributor");
			mFilters.add("car_consult_price");
			mFilters.add("car_images");
			mFilters.add("car_auto_select");
			mFilters.add("car_reduce_price");
			mFilters.add("car_reduce_price_info");
			mFilters.add("car_distributor");
			mFilters.add("car_city");

			mFilters.add("backup_note");
			mFilters.add("delete_note_v3");
			
			mFilters.add("information_home_v3");
			mFilters.add("information_detail");
			mFilters.add("info_comments");
			mFilters.add("user_like");
			mFilters.add("information_pub_comment_new");
			mFilters.add("user_collect_add");
			mFilters.add("user_delete_collect");
			mFilters.add("information_gallery");
			mFilters.add("information_pub_comment");
			mFilters.add("user_thread_list");
			mFilters.add("child_comments");
			mFilters.add("info_child_comment");
			mFilters.add("user_reply_list");
			mFilters.add("illegal_sort");
			mFilters.add("near_illegal_road");
			mFilters.add("near_illegal_point");
			
			mFilters.add("carbrand");
			mFilters.add("channel_stats");
			
			mFilters.add("ad_home_ads");
			mFilters.add("ad_home_produce_ads");
			mFilters.add("ad_financial_ads");
			mFilters.add("ad_home_count_v5");
			mFilters.add("ad_cpc_statistics_v5");
			mFilters.add("ad_click_statistics_v5");
		}
		
		// All four sets are filled before the lookup, so the chain below never meets a null set.
		if(wzFilters == null || wzFilters.isEmpty()){
			wzFilters = new HashSet<String>();
			wzFilters.add("wz_web_query");
			wzFilters.add("wz_query_v5");	
			wzFilters.add("wz_city_list_v5");
		}
		
		if(scFilters == null || scFilters.isEmpty()) {
			scFilters = new HashSet<String>();
			scFilters.add("cp_home_tab3");
		}

		if(integralFilters == null || integralFilters.isEmpty()) {
			integralFilters = new HashSet<String>();
			integralFilters.add("integer_task_list");
			integralFilters.add("add_integral");
			integralFilters.add("query_integral");
		}
		
		// The sets are checked in the order mFilters, wzFilters, scFilters, integralFilters; the
		// first that holds the command picks the base URL, and a command in none of them uses
		// NetTools.getServerUrl. A name added twice, such as car_distributor, is stored once.
		return mFilters.contains(CMD) ? NetTools.getTempUrl() : wzFilters.contains(CMD) ? NetTools.getNewWZUrl() : scFilters.contains(CMD) ? NetTools.getCarUrl() : integralFilters.contains(CMD) ? NetTools.getIntegralUrl() : NetTools.getServerUrl();
	}
	
}
