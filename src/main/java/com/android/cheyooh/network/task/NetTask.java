/*
 * Runs one network engine request on a background thread and delivers the result to an optional
 * listener on the main thread. Before calling the engine, run makes sure the user is registered
 * and the URL configuration is current, using the shared singleton tasks, and ends with an error
 * if either step fails. The outcome is kept in mStatus, 0 for success and -1 for failure. A
 * runnable posted to the main-looper handler clears the running flag, deletes a cacheable engine's
 * cache file after a failure and picks the callback. cancel, called from another thread, stops the
 * engine and any registration in progress.
 */
package com.android.cheyooh.network.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.cheyooh.Models.UrlConfigInfo;
import com.android.cheyooh.Models.UserInfo;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.util.LogUtil;

public class NetTask implements Runnable {
    private static final String TAG = "NetTask";
    private BaseNetEngine mEngine = null;
    private int mTag = 0;
    private Context mContext = null;
    /**
     * Set to 0 after the engine succeeds and to -1 otherwise; the callback treats any nonzero
     * value as a failure when it deletes the cache.
     */
    private int mStatus = -1;
    private NetTaskListener mListener = null;
    private boolean mIsCancel = false;
    
    private AutoRegisterTask mAutoRegisterTask = null;
    private UrlConfigUpdateTask mUrlConfigUpdateTask = null;
    
    private boolean mIsTaskRunning = false;
    /**
     * Static and bound to the main looper, so every callback runs on the UI thread whichever
     * thread ran the task.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mCallbackRunnable = new Runnable() {
        
        @Override
        public void run() {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                LogUtil.i(TAG, "NetTask CallbackRunnable not run in main thread...");
                
            } else {
                if (mStatus != 0) {
                //it means sth happen need to delete cache file
                    if (mEngine.getmCacheStrategy() != null
                            && mEngine.getmCacheStrategy().isCacheable()) 
                        mEngine.getmCacheStrategy().deleteCahceFile();
                }
                
                mIsTaskRunning = false;
                if (mListener != null) {
                    // A cancel that arrives after run has reset the flag is reported in place of
                    // success or error.
                    if (mIsCancel) {
                        mListener.onTaskRunCanceled(NetTask.this.mTag);
                        
                    } else if (mStatus == 0) {
                        mListener.onTaskRunSuccessful(NetTask.this.mTag, mEngine);
                        
                    } else if (mStatus == -1) {
                        mListener.onTaskRunError(NetTask.this.mTag);
                    }
                }

            }
        }
    };
    
    public static interface NetTaskListener {
        public void onTaskRunSuccessful(int tag, BaseNetEngine engine);
        public void onTaskRunError(int tag);
        public void onTaskRunCanceled(int tag);
    }
    
    public NetTask(Context context, BaseNetEngine engine, int tag) {
        mContext = context;
        mEngine = engine;
        mTag = tag;
    }
    
    public void setEngine(BaseNetEngine engine) {
        mEngine = engine;
    }
    
    public void setListener(NetTaskListener listener) {
        mListener = listener;
    }
    
    public void cancel() {
        try {
        	// Set before the engine is stopped so that the callback reports a cancellation; a
        	// registration in progress at that moment is stopped as well.
        	mIsCancel = true;
        	mEngine.cancelGetNetData();
            if (mAutoRegisterTask != null)
                mAutoRegisterTask.cancelAutoRegiste();
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public boolean isTaskRunning() {
        return mIsTaskRunning;
    }

    @Override
    public void run() {
        mIsTaskRunning = true;
        
        // Registration runs on this worker thread and blocks while another thread holds the
        // registration permit.
        if (!UserInfo.hasRegister(mContext)) {
        	LogUtil.i(TAG, "has not auto reg, do it first");
            mAutoRegisterTask = AutoRegisterTask.getInstance();
            if (!mAutoRegisterTask.doAutoRegisteAction(mContext)) {
            	LogUtil.e(TAG, "auto reg failed..");
                mStatus = -1;
                mAutoRegisterTask = null;
                mHandler.post(mCallbackRunnable);
                return;
            }

            mAutoRegisterTask = null;
            LogUtil.i(TAG, "auto reg ok..");

        } else {
            LogUtil.i(TAG, "has auto reg before..");
        }
        
        if (UrlConfigInfo.shouldUrlConfigUpdate(mContext)) {
            LogUtil.i(TAG, "should download url config");
            mUrlConfigUpdateTask = UrlConfigUpdateTask.getInstance();
            if (!mUrlConfigUpdateTask.doUrlConfigUpdate(mContext)) {
                LogUtil.e(TAG, "download url config failed");
                mStatus = -1;
                mUrlConfigUpdateTask = null;
                mHandler.post(mCallbackRunnable);
                return;
            }
            
            mUrlConfigUpdateTask = null;
            LogUtil.i(TAG, "upload url config ok..");
            
        } else {
            LogUtil.i(TAG, "should not upload url config");
        }

        // Clears any cancel that arrived during the registration or configuration steps, so only a
        // cancel during the engine call is reported as one.
        mIsCancel = false;
        boolean res = mEngine.getNetData(mContext);
        if (res)
            mStatus = 0;
        else
            mStatus = -1;

        // callback into main thread
        LogUtil.i(TAG, "engine work doing over..");
        mHandler.post(mCallbackRunnable);
    }
}
