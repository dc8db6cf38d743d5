/*
 * Holds one SynDataInfo strategy, for cars or notes, and forwards the sync, cancel, count and
 * exists calls to it; setSynDataInfo swaps the strategy. It also owns a progress dialog.
 * createProgressDialog must run before showProgressDlg, which uses the dialog with no null check.
 * closeProgressDlg checks for null and does nothing if no dialog was made.
 */
package com.android.cheyooh.util.sync;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.android.cheyooh.interfaces.SynDataInfo;

public class SynDataContext {

    private SynDataInfo synDataInfo;
    private ProgressDialog mProgressDialog;
    private Context mActivity;
    public SynDataContext(Context activity,SynDataInfo synDataInfo){
        this.synDataInfo = synDataInfo;
        this.mActivity = activity;
    }

    public SynDataInfo getSynDataInfo(){
        return synDataInfo;
    }
    
    public void setSynDataInfo(SynDataInfo synDataInfo){
        this.synDataInfo = synDataInfo;
    }
    
    public void synData(){
        synDataInfo.synData();
    }
    
    public void cancelSynData(){
        Log.e("currentPoint","取消同步：");
        synDataInfo.cancelSynData();
    }
    
    public boolean getHasExist(){
       return synDataInfo.hasExist();
    }
    
    public void showProgressDlg(int resId) {
        mProgressDialog.setMessage(mActivity.getResources().getString(resId));
        mProgressDialog.show();
    }
    
    public void closeProgressDlg(){
        if (mProgressDialog != null){
            mProgressDialog.cancel();
        }
    }
    
    public ProgressDialog createProgressDialog(){
        mProgressDialog = new ProgressDialog(mActivity);
        // The back key can dismiss it, but touches outside it cannot.
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        return mProgressDialog;
    }
    
    public int getSynSize(){
        return synDataInfo.getSynSize();
    }
}
