package com.android.cheyooh.network.engine.NetCacheStrategy;

import com.android.cheyooh.util.Config;
import com.android.cheyooh.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 网络数据缓存策略：以请求url（或命令字）的hashCode为文件名，缓存在Config.CACHE_DIR下，
 * 超过缓存时间后需重新访问网络
 */
public class CacheStrategy {

    private static final String TAG = "CacheStrategy";

    /** 默认缓存时间：一天 */
    private static final long DEFAULT_CACHE_TIME = 24 * 60 * 60 * 1000L;

    private boolean mCacheable;
    private long mCacheTime = DEFAULT_CACHE_TIME;
    private String mUrl;
    private String mBaseUrl;

    public CacheStrategy(boolean cacheable) {
        mCacheable = cacheable;
    }

    /**
     * @param url 缓存对应的url或命令字，为null时由引擎设置
     */
    public CacheStrategy(boolean cacheable, String url) {
        mCacheable = cacheable;
        mUrl = url;
    }

    public CacheStrategy(boolean cacheable, long cacheTime, String url) {
        this(cacheable, url);
        mCacheTime = cacheTime;
    }

    /**
     * 以命令字为缓存文件名的缓存策略
     */
    public CacheStrategy(String cmd) {
        this(true, cmd);
    }

    public boolean isCacheable() {
        return mCacheable;
    }

    public void setCacheTime(long cacheTime) {
        mCacheTime = cacheTime;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getmBaseUrl() {
        return mBaseUrl;
    }

    public void setmBaseUrl(String baseUrl) {
        mBaseUrl = baseUrl;
    }

    /**
     * @return 缓存文件（可能尚不存在），未设置url时返回null
     */
    public File getCacheFile() {
        String key = mUrl != null ? mUrl : mBaseUrl;
        if (key == null) {
            return null;
        }
        return new File(Config.CACHE_DIR + File.separator + key.hashCode());
    }

    /**
     * 缓存文件不存在或已超过缓存时间时需访问网络
     */
    public boolean isNeedToDoNetWork() {
        File file = getCacheFile();
        if (file == null || !file.exists()) {
            return true;
        }
        return System.currentTimeMillis() - file.lastModified() > mCacheTime;
    }

    public InputStream getInputStreamFromCahceFile() throws FileNotFoundException {
        File file = getCacheFile();
        if (file == null) {
            return null;
        }
        return new FileInputStream(file);
    }

    public void saveContentToCacheFile(InputStream in) {
        File file = getCacheFile();
        if (!mCacheable || file == null || in == null) {
            return;
        }
        FileOutputStream out = null;
        try {
            file.getParentFile().mkdirs();
            out = new FileOutputStream(file);
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (Exception e) {
            LogUtil.w(TAG, "save cache error:" + e.toString());
            file.delete();
        } finally {
            try {
                in.close();
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void deleteCahceFile() {
        File file = getCacheFile();
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    /**
     * 删除返回了type类型数据（如验证码、错误）的缓存
     */
    public void deleteCahceFile(String type) {
        LogUtil.i(TAG, "delete cache of type:" + type);
        deleteCahceFile();
    }
}
