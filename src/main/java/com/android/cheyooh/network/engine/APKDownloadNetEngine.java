/*
 * Downloads a file into Config.DOWNLOAD_DIR with resume support: getNetData signs the URL, probes
 * it for status and size, then streams from the offset already stored in a .temp file and renames
 * that file to its final name once complete. Progress goes out as a percentage through
 * DownloadProgressListener, and cancelGetNetData sets a flag the read loop checks between chunks.
 * The final name comes from the URL path, so getSaveFilePath is meaningful only after getNetData
 * has probed the file.
 */
package com.android.cheyooh.network.engine;

import android.content.Context;
import android.text.TextUtils;

import com.android.cheyooh.Models.UserInfo;
import com.android.cheyooh.util.Config;
import com.android.cheyooh.util.LogUtil;
import com.android.cheyooh.util.MD5Util;
import com.android.cheyooh.util.NetTools;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class APKDownloadNetEngine extends BaseNetEngine {
	private static final String TAG = "APKDownloadNetEngine";
	
	/**
	 * Expected size from the probe's Content-Length; also the end of the Range request.
	 */
	private int mFileLength;
	
	private String mFileName;
	
	private String mUrlStr;
	
	/** 记录是否停止下载 */
	private boolean mIsStopDownload = false;
	
	/**
	 * Marks a partial download; the temp file is left in place on cancel or I/O error, so a later
	 * call resumes from its length.
	 */
	private final String TEMP_SUFFIX = ".temp";
	
	private DownloadProgressListener mListener;
	
	public interface DownloadProgressListener {
		/** 下载进度，已百分比表示 */
		void downloadProgress(int progress);
	}
	
	public APKDownloadNetEngine(String urlStr, DownloadProgressListener listener) {
		mUrlStr = urlStr;
		mListener = listener;
	}
	
	@Override
	public void cancelGetNetData() {
		// Only stops the loop at its next check; a read already in progress finishes first.
		mIsStopDownload = true;
	}
	
	public String getSaveFilePath() {
		return Config.DOWNLOAD_DIR + File.separator + mFileName;
	}
	
	
    @Override
    protected String getHttpUrl(Context context) {
        // Appends uid, ver, channel, key and tagversion onto mUrlStr itself, so the field holds
        // the signed URL afterwards and every further call appends another set. Returns null for
        // an empty URL or when no uid is registered.
        String url = null;
        if(!TextUtils.isEmpty(mUrlStr)) {
        	String uid = UserInfo.getUid(context);
    		if (uid == null) {
    			LogUtil.w(TAG, "has not auto register..");
    			url = null;
    		} else {
    			if (mUrlStr.indexOf("?") > 0) {
    				mUrlStr = mUrlStr + "&uid=" + uid;
    			} else {
    				mUrlStr = mUrlStr + "?uid=" + uid;
    			}

                String versionName = NetTools.getVersionName(context);
                mUrlStr = mUrlStr + "&ver=" + versionName;
                String channelNumber = NetTools.getChannelNumber(context);
                String channelEncode;
                try {
                    channelEncode = URLEncoder.encode(channelNumber, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    channelEncode = channelNumber;
                }
                mUrlStr = mUrlStr + "&channel=" + channelEncode;

                // 使用MD5加密 uid + secretKey + versionName + 渠道号
                String keyMd5 = uid + NetTools.getSecrectKey() + versionName + channelNumber;
                keyMd5 = MD5Util.md5(keyMd5);

                mUrlStr = mUrlStr + "&key=" + keyMd5;
                mUrlStr = mUrlStr + "&tagversion=va";
                url = mUrlStr;
    		}
        }
        return url;
    }
	
	private HttpURLConnection getConnection(String pathStr) {
		try {
			URL url = new URL(pathStr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// Connect timeout is 10000 ms; any failure to build or open the connection returns
			// null.
			conn.setConnectTimeout(10000);
			conn.setRequestMethod("GET");
			return conn;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	private boolean getDownloadFileInfo(String urlStr) {
		// Probe request: succeeds only on HTTP 200 with a positive Content-Length, and sets
		// mFileName from the URL as a side effect.
		HttpURLConnection conn = getConnection(urlStr);
		if (null != conn) {
			mFileName = getFilename(urlStr);
			int code;
			try {
				code = conn.getResponseCode();
				if (code != 200) {
					LogUtil.w(TAG, "http code error:" + code);
					return false;
				}
				mFileLength = conn.getContentLength();
				if (mFileLength <= 0) {
					LogUtil.e(TAG, "download file is not find....");
					return false;
				}
				conn.disconnect();
				return true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	@Override
	public boolean getNetData(Context context) {
		File dirFile = new File(Config.DOWNLOAD_DIR);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		String url =getHttpUrl(context);
		// An unreachable URL, a non-200 reply or an unknown length all end the download with
		// false.
		if (!getDownloadFileInfo(url)) {
			return false;
		}
		long downloadLength = 0;
		try {
			String fileName = Config.DOWNLOAD_DIR + File.separator
					+ mFileName + TEMP_SUFFIX;
			File file = new File(fileName);
			if (!file.exists()) {
				file.createNewFile();
			} else {
				downloadLength = file.length();
			}
			// A temp file longer than the expected size cannot belong to this download, so it is
			// emptied and the transfer restarts from zero.
			if (downloadLength > mFileLength) {
				file.delete();
				file.createNewFile();
				downloadLength = 0;
			}
			HttpURLConnection conn = getConnection(url);
			// Asks only for the missing bytes; with 400 of 1000 bytes stored the header is
			// bytes=400-1000.
			conn.setRequestProperty("Range", "bytes=" + downloadLength + "-" + mFileLength);
			InputStream in = conn.getInputStream();
			byte[] buffer = new byte[1024];
			int len;
			// Mode rwd writes each content update synchronously to storage, and the seek places
			// new bytes after the stored ones.
			RandomAccessFile rf = new RandomAccessFile(file, "rwd");
			rf.seek(downloadLength);
			while(!mIsStopDownload && (len = in.read(buffer)) != -1) {
			    rf.write(buffer, 0, len);
			    downloadLength += len;
			    if(null != mListener) {
			    	// Percentage of the whole file, counting resumed bytes: 512000 of 1024000
			    	// bytes gives 50.
			    	int downloadprogress = (int) ( ((float)downloadLength / mFileLength) * 100); 
			    	mListener.downloadProgress(downloadprogress);
			    }
			}
			rf.close();
			conn.disconnect();
			// A cancelled download returns false and keeps the temp file for resuming.
			if(mIsStopDownload) {
			    return false;
			}
			File desFile = new File(getSaveFilePath());
			// An older file under the final name is removed so the rename can take its place.
			if(desFile.exists()) {
			    desFile.delete();
			}
			file.renameTo(desFile);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * 根据url得到文件名
	 * @param strUrl
	 * @return
	 */
	private String getFilename(String strUrl) {
		//存在携带参数的情况
		int endIndex = strUrl.lastIndexOf("?");
		// The name is the text after the last '/' and before the last '?'; a path ending in
		// /app.apk?uid=7 gives app.apk.
		if(endIndex == -1) {
			endIndex = strUrl.length();
		}
		return strUrl.substring(strUrl.lastIndexOf("/") + 1, endIndex);
	}

}
