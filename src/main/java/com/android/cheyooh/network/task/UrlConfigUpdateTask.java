package com.android.cheyooh.network.task;

import android.content.Context;

import com.android.cheyooh.Models.UrlConfigInfo;
import com.android.cheyooh.network.engine.UrlConfigNetEngine;
import com.android.cheyooh.util.LogUtil;

import java.util.concurrent.Semaphore;

/*
 * download url config
 */
public class UrlConfigUpdateTask {
    private static final String TAG = "UrlConfigUpdateTask";
    private static UrlConfigUpdateTask sInstance = null;

    private Semaphore mSemaphore = new Semaphore(1);

    private UrlConfigUpdateTask() {

    }

    public static UrlConfigUpdateTask getInstance() {
        if (sInstance == null) {
            synchronized (UrlConfigUpdateTask.class) {
                if (sInstance == null)
                    sInstance = new UrlConfigUpdateTask();
            }
        }

        return sInstance;
    }

    public boolean doUrlConfigUpdate(Context context) {
        try {
            mSemaphore.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // 其他线程已更新过配置
        if (!UrlConfigInfo.shouldUrlConfigUpdate(context)) {
            mSemaphore.release();
            LogUtil.i(TAG, "no need to update url config..");
            return true;
        }

        boolean result = new UrlConfigNetEngine().getNetData(context);
        mSemaphore.release();
        return result;
    }
}
