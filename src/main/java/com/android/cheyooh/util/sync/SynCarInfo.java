/*
 * Syncs the user's cars from the server into local storage and reports the outcome to a
 * SynDataInfoRes callback. synData builds a SyncUserCarNetEngine, wraps it in a NetTask and runs
 * it on a new thread. On success the listener deletes the type-2 cars, inserts the returned list
 * and records its size. When a car was passed in, it also records whether that car's plate number
 * is among the returned cars. Every outcome (success, server error, task error or cancel) ends in
 * exactly one notifySynRes call, so getSynSize and hasExist only carry results after that
 * callback.
 */
package com.android.cheyooh.util.sync;

import android.app.Activity;
import android.content.Context;

import com.android.cheyooh.Models.UserCarInfo;
import com.android.cheyooh.interfaces.SynDataInfo;
import com.android.cheyooh.interfaces.SynDataInfoRes;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.SyncUserCarNetEngine;
import com.android.cheyooh.network.resultdata.SyncUserCarResultData;
import com.android.cheyooh.network.task.NetTask;

import java.util.List;

public class SynCarInfo implements SynDataInfo {
    
    private static final String TAG = "SynDataUtil";
    /**
     * Used both to build the NetTask and as the context for the local car table calls.
     */
    private Context mActivity = null;
    private SynDataInfoRes mSynDataInfoRes = null;
    private NetTask mSynCarNetTask;
    private boolean mSynCarSuccessful = false;
    /**
     * Car to look for in the server list; it is null when built with the two-argument constructor,
     * and then hasExist stays false.
     */
    private UserCarInfo mCar;
    private int mSyncCarSize = 0; // 同步车辆的数量
    private boolean mHasExsist = false; // 本地添加的车辆是否存在

    public SynCarInfo(Context activity, SynDataInfoRes synDataInfoRes) {
        this.mActivity = activity;
        this.mSynDataInfoRes = synDataInfoRes;
    }
    
    public SynCarInfo(Activity activity, SynDataInfoRes synDataInfoRes,UserCarInfo car) {
       this(activity,synDataInfoRes);
       this.mCar = car;
    }

    public void synData() {
        synCarData();
    }
    
    private void synCarData() {
        SyncUserCarNetEngine engine = new SyncUserCarNetEngine();
        // Each call replaces the stored task, so cancelSynData only reaches the most recent run.
        this.mSynCarNetTask = new NetTask(mActivity, engine,0);
        this.mSynCarNetTask.setListener(netTaskListener);
        new Thread(this.mSynCarNetTask).start();
    }
    
    private NetTask.NetTaskListener netTaskListener = new NetTask.NetTaskListener() {

        @Override
        public void onTaskRunSuccessful(int tag, BaseNetEngine baseNetEngine) {
            SyncUserCarResultData synCarResultData = (SyncUserCarResultData)baseNetEngine.getResultData();
            // A non-zero error code leaves the local cars untouched and reports false.
            if (synCarResultData.getErrorCode() != 0) {
                mSynCarSuccessful = false;
                notifySynRes();
            } else {

                mSynCarSuccessful = true;
                // 删除类型为2的车辆后写入服务器返回的车辆
                UserCarInfo.deleteCarByType(mActivity, 2);
                List<UserCarInfo> carList = synCarResultData.getCarList();
                if (carList != null) {
                    UserCarInfo.insertCarList(mActivity, carList);
                    mSyncCarSize = carList.size();
                    // Example: if mCar's plate equals the second returned car's, the first pass
                    // sets false and the second sets true and breaks; an empty list leaves the
                    // flag as it was.
                    if(mCar!=null){
                    for (UserCarInfo car : carList) {
                            if (mCar.getLpn().equals(car.getLpn())) {
                                mHasExsist = true;
                                break;
                            }else{
                                mHasExsist = false;
                            }
                    }
                    }
                }
                notifySynRes();
            }
        }

        @Override
        public void onTaskRunError(int tag) {
            mSynCarSuccessful = false;
            notifySynRes();
        }

        @Override
        public void onTaskRunCanceled(int tag) {
            mSynCarSuccessful = false;
            notifySynRes();
        }

    };

    @Override
    public void notifySynRes() {
        mSynDataInfoRes.synDataResult(this.mSynCarSuccessful);
    }

    @Override
    public int getSynSize() {
        return mSyncCarSize;
    }

    @Override
    public void cancelSynData() {
        // Detaching the listener and dropping the task make a second call do nothing.
        if (this.mSynCarNetTask != null) {
            this.mSynCarNetTask.cancel();
            this.mSynCarNetTask.setListener(null);
            this.mSynCarNetTask = null;
        }
    }

    @Override
    public boolean hasExist() {
        return mHasExsist;
    }

}
