/*
 * Runs a traffic violation query for a car, and also sends captcha answers, then decides from the
 * XML reply which result data parses it. The two query constructors use method 1 with a cache
 * strategy and build the body from the car, or from an explicitly chosen city. The captcha
 * constructor uses method 0 and adds the answer as codes to a URL the caller supplies. getNetData
 * reads the reply from the network or the cache and scans for the type attribute of an info
 * element. It then rewinds the stream and hands it to the matching result data. For captcha
 * replies and replies with an error code, it asks the cache strategy to delete the cached file.
 */
package com.android.cheyooh.network.engine.violate;

import android.content.Context;
import android.util.Xml;

import com.android.cheyooh.Models.UserCarInfo;
import com.android.cheyooh.Models.violate.CityMuchModels;
import com.android.cheyooh.network.engine.BaseTimestampNetEngine;
import com.android.cheyooh.network.engine.NetCacheStrategy.CacheStrategy;
import com.android.cheyooh.network.resultdata.BaseResultData;
import com.android.cheyooh.network.resultdata.violate.CaptchaResultData;
import com.android.cheyooh.network.resultdata.violate.TrafficViolationQueryResultData;
import com.android.cheyooh.util.Config;
import com.android.cheyooh.util.IOTools;
import com.android.cheyooh.util.LogUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URLEncoder;

import org.xmlpull.v1.XmlPullParser;

public class TrafficViolationQueryNetEngine extends BaseTimestampNetEngine {

    private static final String TAG = TrafficViolationQueryNetEngine.class.getSimpleName();

    private static final int REQ_TYPE_QUERY = 1;
    private static final int REQ_TYPE_CAPTCHA = 2;

    private UserCarInfo mUserCar;

    private String mReqUrl; // wzcodes 使用, 其他请求不能用
    private String mCaptcha; // wzcodes 使用, 其他请求不能用

    /**
     * Set only by the constructors, this value decides both how getHttpUrl builds the URL and
     * whether getHttpPostData builds a body.
     */
    private int mReqType;

    private int needSynCar; // post 数据

    private int needChannelStatistics; // post 数据

    /**
     * Rebuilt from empty on each query call of getHttpPostData, so it always holds the most recent
     * body.
     */
    protected StringBuilder content;

    /**
     * Optional city override. When it is null, the car's own vao and cityId are sent instead.
     */
    CityMuchModels.City city;

    public TrafficViolationQueryNetEngine(Context ctx, UserCarInfo car, int needSynCar, int needChannelStatistics) {
        mContext = ctx;
        mHttpMethod = 1;
        mUserCar = car;
        mCacheStrategy = new CacheStrategy(true);
        mReqType = REQ_TYPE_QUERY;
        this.needSynCar = needSynCar;// 是否同步
        this.needChannelStatistics = needChannelStatistics;// 是否统计
    }

    public TrafficViolationQueryNetEngine(Context ctx, UserCarInfo car, CityMuchModels.City city, int needSynCar, int needChannelStatistics) {
        this(ctx, car, needSynCar, needChannelStatistics);
        this.city = city;
    }

    /**
     * This constructor sets no car and no cache strategy. getNetData then creates
     * CacheStrategy(false, null) for it.
     */
    public TrafficViolationQueryNetEngine(Context ctx, String reqUrl, String codeValue) {
        mContext = ctx;
        mHttpMethod = 0;
        mReqUrl = reqUrl;
        mReqType = REQ_TYPE_CAPTCHA;
        mCaptcha = codeValue;
    }

    @Override
    protected String getCommand() {
        return "wz_query";
    }

    @Override
    protected String getHttpPostData(Context ctx) {
        String ret = null;
        // A captcha request has no body; only the query branch builds one.
        if (mReqType == REQ_TYPE_CAPTCHA) {
            // 验证码的post数据
            ret = null;
        } else {
            // 查询的post 数据
            content = new StringBuilder();

            try {

                String city;
                String cityid;

                // Name and id always come from the same source, so a chosen city is never paired
                // with the car's own city id.
                if (this.city == null) {// 没有指定city，使用车辆自身的城市
                    city = mUserCar.getVao();
                    cityid = mUserCar.getCityId();
                } else {
                    // 指定了城市
                    city = this.city.getName();
                    cityid = this.city.getId();
                }

                String s = city;
                // Each parameter, the first one included, is written with a leading '&', for
                // example &vao=...&city_id=12&lpn=...
                content.append("&vao=").append(URLEncoder.encode(s, "UTF-8"));
                s = cityid;
                // city_id and phone are always written and not encoded, and a null value is
                // written as the text null.
                content.append("&city_id=").append(s);

                s = mUserCar.getLpn();
                String lpn = s;
                content.append("&lpn=").append(URLEncoder.encode(s, "UTF-8"));

                s = mUserCar.getPhoneNumber();
                content.append("&phone=").append(s);

                s = mUserCar.getVin();
                if (s != null && s.length() > 0) {
                    content.append("&vin=").append(s);
                }

                s = mUserCar.getVfn();
                if (s != null && s.length() > 0) {
                    content.append("&vfn=").append(s);
                }

                s = mUserCar.getUserName();
                if (s != null && s.length() > 0) {
                    content.append("&un=").append(URLEncoder.encode(s, "UTF-8"));
                }

                s = mUserCar.getPassWord();
                if (s != null && s.length() > 0) {
                    content.append("&pw=").append(URLEncoder.encode(s, "UTF-8"));
                }

                s = mUserCar.getRn();
                if (s != null && s.length() > 0) {
                    content.append("&rn=").append(s);
                }

                s = mUserCar.getOwner();
                if (s != null && s.length() > 0) {
                    content.append("&owner=").append(URLEncoder.encode(s, "UTF-8"));
                }

                s = mUserCar.getBrandId();
                if (s != null && s.length() > 0) {
                    content.append("&car=").append(s);
                }

                s = mUserCar.getCheckTime();
                LogUtil.i(TAG, "buyTime:" + s);
                if (s != null && s.length() > 0) {
                    content.append("&buytime=").append(URLEncoder.encode(s, "UTF-8"));
                }

                // The two flags are always sent as numbers, for example
                // &needSyn=1&needChannelStatistics=0.
                content.append("&needSyn=").append("" + this.needSynCar);
                content.append("&needChannelStatistics=").append("" + this.needChannelStatistics);
                LogUtil.i(TAG, "getHttpPostData  vao:" + city + "lpn" + lpn);

            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.w(TAG, "exception hanppen:" + e.toString());
            }
            ret = content.toString();
        }
        return ret;
    }

    @Override
    protected String getHttpUrl(Context ctx) {
        String url = null;
        if (mReqType == REQ_TYPE_QUERY) {
            // A query cannot build a URL without a car, so a missing car throws here.
            if (mUserCar == null) {
                throw new RuntimeException("mUserCar is null");
            }
            url = super.getHttpUrl(ctx);
        } else if (mReqType == REQ_TYPE_CAPTCHA) {
            // 验证码请求，
            url = mReqUrl;
            try {
                // The answer joins the caller's URL with '?' when it has no query yet and with '&'
                // otherwise, so p?x=1 becomes p?x=1&codes=ab.
                if (url.indexOf("?") == -1) { // 是否已经带上 ？号
                    url += "?codes=" + URLEncoder.encode(mCaptcha, "UTF-8");
                } else {
                    url += "&codes=" + URLEncoder.encode(mCaptcha, "UTF-8");
                }
            } catch (Exception e) {
                // If encoding fails, the caller's URL is returned without codes.
                e.printStackTrace();
            }
        }
        return url;
    }

    @Override
    public boolean getNetData(Context ctx) {

        // Makes sure the cache directory exists before the cache strategy reads or writes files in
        // it.
        File f = new File(Config.CACHE_DIR);
        if (!f.exists()) {
            f.mkdirs();
        }

        // The do-while(false) block lets each failed step break straight out to return false.
        do {
            if (mResultData == null) {
                mResultData = new BaseResultData();
            }

            // Clears the cancellation state left by any earlier run before fetching again.
            mIsGetNetDataCanceled = false;
            mResultData.setParseCanceled(false);

            InputStream inputStream = null;

            if (mCacheStrategy == null) {
                mCacheStrategy = new CacheStrategy(false, null);
            }

            // For a non-cacheable strategy with no base URL, the key is set to the URL for method
            // 0, or to the URL followed by the post data for method 1, which is the same string
            // getBaseUrl returns.
            if (!mCacheStrategy.isCacheable() && mCacheStrategy.getmBaseUrl() == null) {
                if (mHttpMethod == 0) {
                    mCacheStrategy.setmBaseUrl(getHttpUrl(ctx));
                } else if (mHttpMethod == 1) {
                    mCacheStrategy.setmBaseUrl(getHttpUrl(ctx) + getHttpPostData(ctx));
                }
            }

            try {
                if (mCacheStrategy.isCacheable()) {

                    // A fresh download is copied fully into memory. One copy is written to the
                    // cache file and a second copy is parsed, because the network stream can be
                    // read only once.
                    if (mCacheStrategy.isNeedToDoNetWork()) {
                        inputStream = doHttpDownload(ctx);
                        if (inputStream == null) {
                            break;
                        }
                        ByteArrayOutputStream bos = IOTools.copyStream(inputStream);
                        mCacheStrategy.saveContentToCacheFile(new ByteArrayInputStream(bos.toByteArray()));
                        inputStream = new ByteArrayInputStream(bos.toByteArray());

                        bos.close();

                    } else {
                        // The cache strategy says no network is needed, so the saved reply is read
                        // back from the cache file.
                        inputStream = mCacheStrategy.getInputStreamFromCahceFile();
                    }

                } else {
                    inputStream = doHttpDownload(ctx);
                }

                if (inputStream == null) {
                    break;
                }

                // A cancel that arrives during the fetch ends the run before parsing, and false is
                // returned.
                if (mIsGetNetDataCanceled) {
                    break;
                }

            } catch (Exception e) {
            }

            try {

                BufferedInputStream bis = new BufferedInputStream(inputStream);
                // mark(100000) lets reset() rewind after the type scan, as long as the scan reads
                // no more than 100000 bytes.
                bis.mark(100000);

                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(bis, "UTF-8");

                int eventType = parser.getEventType();
                String type = null;

                // The scan stops at the first info start tag that has a type attribute. An info
                // tag without one is skipped, and at the end of the document type stays null.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    eventType = parser.next();

                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            String name = parser.getName();
                            if (name.equals("info")) {
                                type = (String) BaseResultData.getXmlAttributes(parser).get("type");
                            }
                            break;
                        default:
                            break;
                    }
                    if (type != null) {
                        break;
                    }
                }

                // Rewinds so that the chosen result data parses the reply from its start.
                bis.reset();

                // After logging, wz_query has to match exactly, wzcodes selects CaptchaResultData,
                // and any other type, null included, falls back to BaseResultData.
                LogUtil.d(TAG, "query result type:" + type);

                // v5 类型不区分大小写进行比较
                if ("wz_query".equals(type) || "wz_query_v5".equalsIgnoreCase(type)) {
                    mResultData = new TrafficViolationQueryResultData(getCommand());

                } else if ("wzcodes".equals(type)) {
                    mResultData = new CaptchaResultData();

                } else {
                    mResultData = new BaseResultData();
                }

                if (mResultData != null) {
                    mResultData.parseData(bis);
                }

                // For captcha replies and any non-zero error code, the cached file is deleted by
                // type. true is still returned, so callers must check the result data for errors.
                if ("wzcodes".equals(type) || mResultData.getErrorCode() != 0) {
                    deleteCacheFileData(type);
                }
                return true;

            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.w(TAG, "parseXml error:" + e.toString());
            }

        } while (false);

        // Reached when no stream was obtained, the run was cancelled, or parsing threw.
        return false;
    }

    /**
     * Returns the same URL-plus-body string that getNetData uses as the cache key for method 1.
     */
    public String getBaseUrl(Context ctx) {
        return getHttpUrl(ctx) + getHttpPostData(ctx);
    }

    // /////////////////////////////////Private Method///////////////////////////////////
    private void deleteCacheFileData(String type) {
        // Relies on mCacheStrategy being non-null, which getNetData ensures before parsing.
        mCacheStrategy.deleteCahceFile(type);
    }
}
