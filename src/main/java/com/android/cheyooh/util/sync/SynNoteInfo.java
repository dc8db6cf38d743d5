/*
 * Restores the user's accounting notes from the server backup into the local AccountingDatabase
 * and reports the outcome to a SynDataInfoRes callback. synData runs a UserNoteBackupNetEngine
 * inside a NetTask on a new thread. On success the listener hands the returned list to an
 * AsyncTask that rewrites the local records in the background. Only that task's onPostExecute sets
 * the count and reports success. Errors and cancels report false at once, and hasExist always
 * returns false.
 */
package com.android.cheyooh.util.sync;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.android.cheyooh.Models.AccountingModel;
import com.android.cheyooh.Models.UserInfo;
import com.android.cheyooh.database.AccountingDatabase;
import com.android.cheyooh.interfaces.SynDataInfo;
import com.android.cheyooh.interfaces.SynDataInfoRes;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.UserNoteBackupNetEngine;
import com.android.cheyooh.network.resultdata.UserNoteBackupResultData;
import com.android.cheyooh.network.task.NetTask;

import java.util.ArrayList;
import java.util.List;

public class SynNoteInfo implements SynDataInfo {
    
    private NetTask mSynNoteNetTask;
    private boolean mSynNoteSuccessful = false;
    private int mSyncNoteSize = 0; // 同步账本的数量
    private Context activity;
    private SynDataInfoRes synDataInfoRes;

    public SynNoteInfo(Context activity,SynDataInfoRes synDataInfoRes) {
        this.activity = activity;
        this.synDataInfoRes = synDataInfoRes;
    }

    public void synData() {
        synNoteData();
    }
    
    private void synNoteData() {
        UserNoteBackupNetEngine engine = new UserNoteBackupNetEngine();
        mSynNoteNetTask = new NetTask(activity, engine,0);
        mSynNoteNetTask.setListener(netTaskListener);
        new Thread(this.mSynNoteNetTask).start();
    }
    
    private NetTask.NetTaskListener netTaskListener = new NetTask.NetTaskListener() {

        @Override
        public void onTaskRunSuccessful(int tag, BaseNetEngine baseNetEngine) {
            // The engine is cast before the result is read, so this listener only fits tasks built
            // from UserNoteBackupNetEngine, as synNoteData builds them.
            UserNoteBackupNetEngine engine = (UserNoteBackupNetEngine)baseNetEngine;
            int errorCode = engine.getResultData().getErrorCode();

            if (errorCode == 0){
                UserNoteBackupResultData resultData = (UserNoteBackupResultData)engine.getResultData();
                final List<AccountingModel> data = resultData.getDataList();
                Log.e("currentPoint",""+data);
                // 在后台用服务器数据替换当前用户的本地账本
                new AsyncTask<ArrayList<AccountingModel>,Void,Void>(){

                    // Keeps the list for onPostExecute, which does not receive the doInBackground
                    // argument.
                    List<AccountingModel> data;
                    @Override
                    protected Void doInBackground(ArrayList<AccountingModel>... params) {
                        data = params[0];
                        // Every local record of the current uid is deleted first, so the server
                        // list fully replaces them. Each model is then stamped with that uid
                        // before saving, whatever uid it arrived with.
                        AccountingDatabase.instance(activity.getApplicationContext()).deleteRecord(UserInfo.getUid(activity.getApplicationContext()));
                        for(AccountingModel model : params[0]){
                            model.setUid(UserInfo.getUid(activity.getApplicationContext()));
                            AccountingDatabase.instance(activity.getApplicationContext()).save(model);
                        }
                        return null;
                    }
                    @Override
                    protected void onPostExecute(Void result) {
                        // Runs on the main thread after all writes finish, so the callback sees
                        // the final count; for example, a backup of 12 notes reports 12.
                        mSyncNoteSize = data.size(); // 同步账本的数量
                        mSynNoteSuccessful = true;
                        notifySynRes();
                    }
                }.execute((ArrayList<AccountingModel>) data);
            }else{
                // A non-zero error code leaves the local records unchanged.
                mSynNoteSuccessful = false;
                notifySynRes();
            }
        }

        @Override
        public void onTaskRunError(int tag) {
            mSynNoteSuccessful = false;
            notifySynRes();
        }

        @Override
        public void onTaskRunCanceled(int tag) {
            mSynNoteSuccessful = false;
            notifySynRes();
        }

    };

    @Override
    public void notifySynRes() {
        synDataInfoRes.synDataResult(this.mSynNoteSuccessful);
    }

    @Override
    public int getSynSize() {
        return mSyncNoteSize;
    }

    @Override
    public void cancelSynData() {
        if (this.mSynNoteNetTask != null) {
            this.mSynNoteNetTask.cancel();
            this.mSynNoteNetTask.setListener(null);
            this.mSynNoteNetTask = null;
        }
    }

    @Override
    public boolean hasExist() {
        return false;
    }

}
