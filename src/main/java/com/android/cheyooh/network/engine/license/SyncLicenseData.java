/*
 * Runs one licence sync. start sends a SyncLicenseNetEngine request through NetTask on a new
 * thread, with this object as the listener. If the reply has error code 0 and a non-empty model
 * list, the list is written into DriverLicenseDatabase, and SYNDATA_LICENSE_NOTIFY is broadcast
 * only if that write succeeds. isRunning lets callers avoid starting a second sync while one is in
 * flight. The error and cancel callbacks always clear it, and the success callback clears it only
 * for the REQ_SYN tag.
 */
package com.android.cheyooh.network.engine.license;

import android.content.Context;
import android.content.Intent;

import com.android.cheyooh.Models.license.DriverLicenseModel;
import com.android.cheyooh.database.DriverLicenseDatabase;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.resultdata.license.SyncLicenseResultData;
import com.android.cheyooh.network.task.NetTask;

import java.util.List;

/**
 * 同步驾驶证数据
 *
 */
public class SyncLicenseData implements NetTask.NetTaskListener {
    private boolean isRunning = false;
    /**
     * Intent action broadcast once synced models have been stored in the database.
     */
    public static final String SYNDATA_LICENSE_NOTIFY = "com.android.cheyooh.SyncLicenseData.success";

    private Context mContext;

    public SyncLicenseData(Context c) {
        mContext = c;
    }

    /**
     * boolean:true 正在运行同步操作
     */
    public boolean isRunning() {
        return isRunning;
    }

    private static final int REQ_SYN = 0;

    /**
     * 开始同步数据
     */
    public void start() {
        BaseNetEngine e = new SyncLicenseNetEngine();
        NetTask task = new NetTask(mContext, e, REQ_SYN);
        task.setListener(this);
        new Thread(task).start();
        // The flag is set on the calling thread after the task thread has started.
        isRunning = true;
    }

    @Override
    public void onTaskRunSuccessful(int tag, BaseNetEngine e) {
        if (tag == REQ_SYN) {
            SyncLicenseResultData data = (SyncLicenseResultData) e.getResultData();
            // A non-zero error code or an empty or null list leaves the database as it was, but
            // the running flag is still cleared below.
            if (data.getErrorCode() == 0) {
                List<DriverLicenseModel> dlms = data.getModels();
                if (dlms != null && dlms.size() > 0) {
                    boolean ok = DriverLicenseDatabase.instance(mContext).syncData(dlms);
                    if (ok) {
						mContext.sendBroadcast(new Intent(SYNDATA_LICENSE_NOTIFY));
                    }
                }
            }
            isRunning = false;
        }
    }

    @Override
    public void onTaskRunError(int tag) {
        isRunning = false;
    }

    @Override
    public void onTaskRunCanceled(int tag) {
        isRunning = false;
    }
}
