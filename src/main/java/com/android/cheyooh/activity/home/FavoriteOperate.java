/*
 * Adds one item to, or removes it from, the user's favorites on the server and reports the
 * outcome. The constructor fixes the type, id and current state; startOperate shows a progress
 * dialog and, on a new thread, runs a delete request when the item is already a favorite and an
 * add request otherwise. Both result callbacks dismiss the dialog, show a toast on failure and
 * notify the listener if one is set.
 */
package com.android.cheyooh.activity.home;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.home.AddFavoriteNetEngine;
import com.android.cheyooh.network.engine.home.DeleteFavoriteNetEngine;
import com.android.cheyooh.network.resultdata.SimpleResultData;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.vb.R;

public class FavoriteOperate implements NetTask.NetTaskListener {
    public static final String TYPE_INFORMATION = "information";

    private Context mContext;

    private String mType;
    private String mId;
    /**
     * Chooses delete or add in startOperate; nothing here changes it after the constructor, so
     * each startOperate call sends the same kind of request.
     */
    private boolean mIsFavorite;

    private NetTask mNetTask;
    private ProgressDialog mProgressDialog;

    private FavoriteOperateListener mListener;

    public FavoriteOperate(Context context, String type, String id, boolean isFavorite) {
        mContext = context;
        mType = type;
        mId = id;
        mIsFavorite = isFavorite;
    }

    public interface FavoriteOperateListener {

        void operateSuccess();

        void operateFailed();
    }

    public void setOperateListener(FavoriteOperateListener l) {
        mListener = l;
    }

    /**
     * The dialog is reused only if still held; the callbacks null it after dismissing, so the next
     * call builds a new one. Taps outside do not close it.
     */
    private void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog
                    .setMessage(mContext.getResources().getString(R.string.submit_request_please_wait));
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.show();
    }

    public void startOperate() {
        showProgressDialog();
        BaseNetEngine engine = null;
        if (mIsFavorite) {
            engine = new DeleteFavoriteNetEngine(mType, mId);
            // Tag 10 marks the delete request and 11 the add request; the callbacks below do not
            // read the tag.
            mNetTask = new NetTask(mContext, engine, 10);
        } else {
            engine = new AddFavoriteNetEngine(mType, mId);
            mNetTask = new NetTask(mContext, engine, 11);
        }
        mNetTask.setListener(this);
        new Thread(mNetTask).start();
    }

    @Override
    public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {
        // Dismissed and dropped before the result is handled, so the dialog closes whether the
        // request worked or not.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }

        SimpleResultData resultData = (SimpleResultData) engine.getResultData();
        // A nonzero error code is a failure: the server's tip is shown when it is not empty,
        // otherwise a generic request-failed text.
        if (resultData.getErrorCode() != 0) {
            String errorTip = resultData.getErrorTip();
            if (TextUtils.isEmpty(errorTip)) {
                Toast.makeText(mContext, R.string.request_falid, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, errorTip, Toast.LENGTH_SHORT).show();
            }

            if (mListener != null) {
                mListener.operateFailed();
            }

        } else {
            if (mListener != null) {
                mListener.operateSuccess();
            }
        }
    }

    @Override
    public void onTaskRunError(int tag) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }

        // A network failure always shows the generic text and reports failure to the listener.
        Toast.makeText(mContext, R.string.request_falid, Toast.LENGTH_SHORT).show();

        if (mListener != null) {
            mListener.operateFailed();
        }
    }

    @Override
    public void onTaskRunCanceled(int tag) {

    }

}
