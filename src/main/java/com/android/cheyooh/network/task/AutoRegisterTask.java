/*
 * Runs automatic user registration for one thread at a time through a single shared instance.
 * doAutoRegisteAction takes the one-permit semaphore and returns true at once if the user is
 * already registered. Otherwise it runs the register engine, saves the returned id and runs the
 * push tag utility, releasing the permit before it returns. cancelAutoRegiste stops the engine
 * that the last registration created.
 */
package com.android.cheyooh.network.task;

import android.content.Context;

import com.android.cheyooh.Models.UserInfo;
import com.android.cheyooh.network.engine.AutoRegisterNetEngine;
import com.android.cheyooh.network.resultdata.AutoRegisterResultData;
import com.android.cheyooh.push.PushTagUtil;
import com.android.cheyooh.util.LogUtil;

import java.util.concurrent.Semaphore;

/*
 * auto register
 */
public class AutoRegisterTask {
    private static final String TAG = "AutoRegisterTask";
    private static AutoRegisterTask sInstance = null;
    
    private AutoRegisterNetEngine mNetEngine = null;
    /**
     * With one permit, a second caller waits here until the first finishes, then usually finds the
     * user registered and returns without a request.
     */
    private Semaphore mSemaphore = new Semaphore(1);
    
    private AutoRegisterTask() {
        
    }
    
    public static AutoRegisterTask getInstance() {
        if (sInstance == null) {
            synchronized (AutoRegisterTask.class) {
                if (sInstance == null)
                    sInstance = new AutoRegisterTask();
            }
        }
        
        return sInstance;
    }
    
    public void cancelAutoRegiste() {
        if (mNetEngine != null)
            mNetEngine.cancelGetNetData();
    }
    
    public boolean doAutoRegisteAction(Context context) {
        boolean result = false;
        LogUtil.e(TAG, Thread.currentThread().getName()+":want to auto reg..");
        try {
            mSemaphore.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        
        // Rechecked while holding the permit, because another thread may have registered during
        // the wait.
        if (UserInfo.hasRegister(context)) {
            result = true;
            mSemaphore.release();
            LogUtil.e(TAG, Thread.currentThread().getName()+":no need to auto reg..");
            return result;
        }

        // Kept in a field so that cancelAutoRegiste, called from another thread, can reach the
        // engine in flight.
        mNetEngine = new AutoRegisterNetEngine(context);
        LogUtil.e(TAG, Thread.currentThread().getName()+":start to auto reg..");
        if (mNetEngine.getNetData(context)) {
            result = true;
            AutoRegisterResultData resData = 
                    (AutoRegisterResultData) mNetEngine.getResultData();
            if (resData.getErrorCode() != 0) {
            }
            
            String registerId = resData.getUserAutoRegisterId();
            UserInfo.saveRegisterId(context, registerId);
            PushTagUtil.execute(context);
        }
        
        mSemaphore.release();
        return result;
    }

}
