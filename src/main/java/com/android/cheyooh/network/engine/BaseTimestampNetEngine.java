/*
 * Adds cache-aware fetching to BaseNetEngine for replies parsed into BaseTimestampResultData.
 * getNetData chooses between the cache file and the server, getServerData downloads, parses and
 * refreshes the cache, and getCacheData parses the cache file and discards it when it no longer
 * parses. Every URL built here carries the timestamp. Subclasses set mResultData, mCacheStrategy
 * and the command before getNetData runs; a result data of any other type stops the call with a
 * RuntimeException.
 */
package com.android.cheyooh.network.engine;

import android.content.Context;
import android.text.TextUtils;

import com.android.cheyooh.network.resultdata.BaseTimestampResultData;
import com.android.cheyooh.util.IOTools;
import com.android.cheyooh.util.NetTools;
import com.android.cheyooh.util.PrefTools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 规则:先判断本地缓存文件是否存在，存在且不需要网络请求时先解析本地缓存，解析失败再访问网络；
 * 否则判断网络是否可用，可用则访问网络，不可用则加载本地缓存文件。
 */
public class BaseTimestampNetEngine extends BaseNetEngine {
    private static final String TAG = "BaseTimestampNetEngine";
    
    /** 时间戳，用于判断当前数据是否需要更新 */
    protected String mTimestamp = "0";
    /** context */
    protected Context mContext;
    
    @Override
    public boolean getNetData(Context context) {
        // Stored for getServerData and getCacheData, which take no context.
        mContext = context;

        // check data
        if(!(mResultData instanceof BaseTimestampResultData)) {
            throw new RuntimeException("mResultData instanceof BaseTimestampResultData is false ! "
                    + "m = " + getCommand());
        }
        // With caching on and a fresh cache file, the cache is parsed first and the server is
        // contacted only if that parse fails; a missing cache file only makes sure the strategy
        // has a URL.
        if(isUseCache) {
            if(null != mCacheStrategy) {
                File cacheFile = mCacheStrategy.getCacheFile();
                if(null != cacheFile && cacheFile.exists()) {
                    if(!mCacheStrategy.isNeedToDoNetWork()) {
                        //缓存有效时先解析本地数据，解析失败再从服务器获取
                        return !getCacheData() ? getServerData() : true;
                    }
                } else {
                    //如果不存在缓存，可能现在是第一次获取，所以设置连接地址
                    if(TextUtils.isEmpty(mCacheStrategy.getUrl())){
                        mCacheStrategy.setUrl(getHttpUrl(mContext));
                    }
                }
            }
        } else{
            // Without caching, the timestamp falls back to "0" for URLs built afterwards.
            mTimestamp = "0";
        }
        // Otherwise the network decides: online goes to the server, offline to whatever cache
        // exists.
        if(NetTools.isNetworkAvailable(context)){
            return getServerData();
        }
        else{
            return getCacheData();
        }
    }

    @Override
    protected String getHttpUrl(Context context) {
        // A null parent URL stays null; otherwise timestamp joins with '&' when a '?' appears past
        // index 0, or starts the query.
        String url = super.getHttpUrl(context);
        if (url != null) {
            if (url.indexOf("?") > 0) {
                url = url + "&timestamp=" + mTimestamp;
            } else {
                url = url + "?timestamp=" + mTimestamp;
            }
        }
        return url;
    }

    /**
     * 从网络获取数据
     * @return
     */
    protected boolean getServerData() {
        boolean result = true;
        // A null download means failure, without trying the cache.
        InputStream httpIs = doHttpDownload(mContext);
        if (httpIs != null) {
            ByteArrayOutputStream bArrOutputStream = null;
            try {
                // The body is buffered so the same bytes can be parsed and then written to the
                // cache; if copying fails, the original stream is parsed and nothing is cached.
                bArrOutputStream = IOTools.copyStream(httpIs);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (bArrOutputStream != null) {
                httpIs = new ByteArrayInputStream(bArrOutputStream.toByteArray());
            }
            // parse data
            if (!mResultData.parseData(httpIs)) {
                // try to get cache data
                closeStream(httpIs);
                // An unparseable reply falls back to the cached copy, whose outcome becomes the
                // result.
                result = getCacheData();
            } else {
                /**
                 * 数据有更新且无错误时写入缓存；
                 * 数据未更新时，若没有缓存文件则写入缓存，否则解析本地缓存
                 */
                if (mResultData.isUpdate()) {
                    // Updated data is cached only when the error code is 0, so an error reply
                    // never replaces the cache.
                    if(mResultData.getErrorCode() == 0){
                        if (bArrOutputStream != null) {
                            mCacheStrategy.saveContentToCacheFile(new ByteArrayInputStream(bArrOutputStream
                                    .toByteArray()));
                        }
                    }

                } else {
                    // A reply with no update seeds the cache only if no file exists yet; otherwise
                    // the existing cache is parsed into mResultData, and that outcome leaves the
                    // true result unchanged.
                    if (mCacheStrategy.getCacheFile() == null || !mCacheStrategy.getCacheFile().exists()) {
                        if (bArrOutputStream != null && mResultData.getErrorCode() == 0) {
                            mCacheStrategy.saveContentToCacheFile(new ByteArrayInputStream(bArrOutputStream
                                    .toByteArray()));
                        }
                    } else {
                        getCacheData();
                    }
                }
                if (bArrOutputStream != null) {
                    try {
                        bArrOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            result = false;
        }
        return result;
    }

    
    protected boolean getCacheData() {
        boolean result = true;
        InputStream cacheIs = null;
        // A non-cacheable strategy or a missing file yields false.
        if (mCacheStrategy.isCacheable()) {
            try {
                cacheIs = mCacheStrategy.getInputStreamFromCahceFile();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (cacheIs == null) {
            result = false;
        } else {
            boolean ret = mResultData.parseData(cacheIs);
            if (!ret) {
                // A cache that no longer parses is deleted and this command's stored timestamp
                // reset to "0", so the timestamp does not outlive the cache file.
                PrefTools.setTimestamp(mContext, getCommand(), "0");
                mCacheStrategy.deleteCahceFile();
                result = false;
            }
            closeStream(cacheIs);
        }
        return result;
    }

    /**
     * Accepts null and swallows close errors.
     */
    protected void closeStream(InputStream is) {
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    protected String getPrefId() {
        return "";
    }
}
