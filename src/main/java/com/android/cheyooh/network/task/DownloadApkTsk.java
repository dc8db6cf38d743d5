/*
 * Downloads an APK on a background thread into the configured download directory, reporting start,
 * progress and outcome to an optional listener on the main thread. doHttpRequest sends a GET and
 * requires HTTP 200 and a nonzero content length before it streams the body to a new file. Byte
 * counts travel through shared fields; the publishProgress value only tells a start event from a
 * progress event. onPostExecute reports failure when no file path was produced, and success with
 * the path otherwise.
 */
package com.android.cheyooh.network.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.android.cheyooh.util.Config;
import com.android.cheyooh.util.NetTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;

public class DownloadApkTsk extends AsyncTask<Void, Long, Void> {
    
    private static final String TAG = "DownloadApkTsk";

    /**
     * Sent as the single publishProgress value; onProgressUpdate compares it with these two codes
     * to pick the callback.
     */
    private static final long UPDATE_TYPE_STARTED = 0;
    private static final long UPDATE_TYPE_PROGRESS = 1;

    private static final int TIME_OUT = 30 * 1000;
    private static final int RECV_BUF_SIZE = 256 * 1024;

    private String mApkDownloadUrl;
    private String mApkName;
    private int mSequenceNo;
    /**
     * Written on the worker thread and read in onProgressUpdate on the main thread; the total is
     * the content-length in bytes.
     */
    private long mDownloadedCount;
    private long mTotalCount;
    /**
     * Null means failure; it is set only from doHttpRequest's return value.
     */
    private String mApkCachePath;
    private OnDownloadApkListener mCallback;
    
    /**
     * Both are filled by trimApkFileName from the URL's last path segment before the file is
     * created.
     */
    private String mFileName;
    private String mFileSuffix;
    
    public static interface OnDownloadApkListener {
        public void onDownloadStarted(DownloadApkTsk task, String apkTitle, int sequenceNo);
        public void onDownloadProgress(DownloadApkTsk task, int sequenceNo, String apkName,
                long downloadedCount, long totalCount);
        public void onDownloadFail(DownloadApkTsk task, String apkName, int sequenceNo);
        public void onDownloadSuccess(DownloadApkTsk task, String apkName, int sequenceNo, 
                String apkFilePath);
    }
    
    public DownloadApkTsk(Context context, String apkDownloadUrl, String apkName, int sequenceNo) {
        mApkDownloadUrl = apkDownloadUrl;
        mApkName = apkName;
        mSequenceNo = sequenceNo;
        mDownloadedCount = 0;
        mTotalCount = 0;
    }
    
    public void setCallback(OnDownloadApkListener callback) {
        mCallback = callback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Sends the start code, so onDownloadStarted runs on the main thread before any network
        // work begins.
        publishProgress(UPDATE_TYPE_STARTED);

        mApkCachePath = doHttpRequest();
        return null;
    }
    
    @Override
    protected void onProgressUpdate(Long... values) {
        super.onProgressUpdate(values);
        
        long updateType = values[0];
        if (updateType == UPDATE_TYPE_STARTED) {
            if (mCallback != null)
                mCallback.onDownloadStarted(DownloadApkTsk.this, mApkName, mSequenceNo);
        } else if (updateType == UPDATE_TYPE_PROGRESS) {
            if (mCallback != null)
                mCallback.onDownloadProgress(DownloadApkTsk.this, mSequenceNo, mApkName, 
                        mDownloadedCount, mTotalCount);
        } 
    }
    
    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        
        if (mCallback != null) {
            if (mApkCachePath == null) {
                mCallback.onDownloadFail(DownloadApkTsk.this, mApkName, mSequenceNo);
                
            } else {
                mCallback.onDownloadSuccess(DownloadApkTsk.this, mApkName, mSequenceNo, 
                        mApkCachePath);
            }
        }
    }
  
    public String getDownloadUrl() {
        return mApkDownloadUrl;
    }

    private String doHttpRequest() {
        HttpURLConnection conn;
        try {
            URL url = new URL(mApkDownloadUrl);
            conn = (HttpURLConnection) url.openConnection();
        } catch (Exception e) {
            return null;
        }
        
        try {
            conn.setConnectTimeout(TIME_OUT);
            conn.setReadTimeout(TIME_OUT);
            conn.setRequestMethod("GET");
            NetTools.setCommonHttpHeader(conn);
            conn.connect();
            
        } catch (SocketTimeoutException e) {
            conn.disconnect();
            return null;
            
        } catch (Exception e) {
            conn.disconnect();
            return null;
        }
  
        try {
            int resCode = conn.getResponseCode();
            if (resCode != HttpURLConnection.HTTP_OK) {
                conn.disconnect();
                return null;
            }

            Map<String, String> resHeader = NetTools.getHttpResponseHeader(conn);
            // The header map is read with a lowercase key. A missing, blank or zero length ends
            // the download with null, and a non-numeric length throws and is caught below.
            String totalCount = resHeader.get("content-length");
            if (totalCount != null && !TextUtils.equals(totalCount.trim(), ""))
                mTotalCount = Long.valueOf(totalCount);
            else
                mTotalCount = 0;
            
            if (mTotalCount == 0) {
                conn.disconnect();
                return null;
            }

        } catch (Exception e) {
            conn.disconnect();
            return null;
        }

        InputStream stream = null;
        FileOutputStream fos = null;
        try {
            stream = conn.getInputStream();
            byte[] recvBuf = new byte[RECV_BUF_SIZE];

            File saveFile = createSaveFile();
            if (saveFile == null)
                return null;

            fos = new FileOutputStream(saveFile);
            long lastReceive = System.currentTimeMillis();
            while (!isCancelled()) {
                int readCount = stream.read(recvBuf);
                if (readCount == -1)
                    break;
 
                fos.write(recvBuf, 0, readCount);
                mDownloadedCount += readCount;
                long currentTime = System.currentTimeMillis();
                // Progress is published when more than 500 ms have passed since the last update,
                // and once more when the count reaches the total. For a 1 MB body read quickly in
                // full 256 KB chunks, only the fourth read publishes, when 1048576 equals the
                // total.
                if (((currentTime - lastReceive) > 500) || (mDownloadedCount == mTotalCount)) {
                    lastReceive = currentTime;
                    publishProgress(UPDATE_TYPE_PROGRESS);
                    
                }
            }
            
            // Reached when read returns -1 or the task has been cancelled.
            return saveFile.getAbsolutePath();
            
        } catch (Exception e) {
            conn.disconnect();
            return null;
            
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
            
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ex) {
                }
            }
        }
    }
    
    /**
     * The name joins the base name, the current time in milliseconds and the suffix, as in app +
     * millis + .apk. Each existing file in the directory whose name starts with the base name is
     * deleted first.
     */
    private File createSaveFile() {
        String apkStorePath = Config.APK_DOWNLOAD_DIR;
        
        trimApkFileName();
        File file = new File(apkStorePath, mFileName + System.currentTimeMillis() + mFileSuffix);
        if (!file.getParentFile().exists()) 
            file.getParentFile().mkdirs();

        File[] tempFiles = file.getParentFile().listFiles(new FilenameFilter() {
            
            @Override
            public boolean accept(File dir, String filename) {
                return filename.startsWith(mFileName);
            }
        });
        
        if (tempFiles != null && tempFiles.length > 0) {
            for (int i = 0; i < tempFiles.length; ++i) {
                tempFiles[i].delete();
            }
        }
        
        if (file.exists()) 
            file.delete();
        
        return file;
    }
    
    /**
     * Takes the segment after the last slash and splits it at its first dot, then drops any query
     * from the suffix. For .../app.v2.apk?x=1 the name is app and the suffix is .v2.apk. A segment
     * with no dot makes substring throw, which doHttpRequest catches and reports as a failure.
     */
    private void trimApkFileName() {
        int index = mApkDownloadUrl.lastIndexOf("/");
        String fileName = mApkDownloadUrl.substring(index + 1);
      
        index = fileName.indexOf(".");
        mFileName = fileName.substring(0, index);
        
        mFileSuffix = fileName.substring(index);
        index = mFileSuffix.indexOf("?");
        if (index != -1) {
            mFileSuffix = mFileSuffix.substring(0, index);
        }
    }
    
    /**
     * Matches tasks only by download URL, so a collection's contains or remove finds a task by its
     * URL; a non-null o must be a DownloadApkTsk.
     */
    @Override
    public boolean equals(Object o) {
        if (o != null) {
            return mApkDownloadUrl.equals(((DownloadApkTsk) o).getDownloadUrl());
        }
        
        return false;
    }
}
