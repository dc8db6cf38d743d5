/*
 * Changes the account password. Three fields are checked locally, then the old and new passwords
 * are sent by ChangePwdNetEngine inside a NetTask on a background thread. A blocking progress
 * dialog stays up while the request runs. The tag-1 result callbacks dismiss it, toast the outcome
 * and close the screen on success. The title-bar back button and the title-left view both finish
 * the activity.
 */
package com.android.cheyooh.activity.user;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.NetCacheStrategy.CacheStrategy;
import com.android.cheyooh.network.engine.user.ChangePwdNetEngine;
import com.android.cheyooh.network.resultdata.user.ChangePwdResultData;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.titlebar.TitleBarLayout;
import com.umeng.analytics.MobclickAgent;

public class ChangePasswordActivity extends Activity implements View.OnClickListener,
        NetTask.NetTaskListener, TitleBarLayout.TitleBarListener {

    private EditText mOldPwdEt;
    private EditText mNewPwdEt;
    private EditText mConfirmPwdEt;
    private Button mConfirmBtn;

    private ProgressDialog mProgressDialog;
    private NetTask mNetTask;

    /**
     * Guard that submit checks and sets while it starts a request.
     */
    private boolean mIsDoubleClick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_user_change_pawd);
        initTitle();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initTitle() {
        TitleBarLayout title_layout = (TitleBarLayout) findViewById(R.id.title_layout);
        title_layout.setTitleBarListener(this);
    }

    private void initViews() {
        mOldPwdEt = (EditText) findViewById(R.id.change_pwd_old_et);
        mNewPwdEt = (EditText) findViewById(R.id.change_pwd_new_et);
        mConfirmPwdEt = (EditText) findViewById(R.id.change_pwd_confirm_et);
        mConfirmBtn = (Button) findViewById(R.id.change_pwd_btn);

        mConfirmBtn.setOnClickListener(this);
    }

    private void submit() {
        if (!mIsDoubleClick) {
            if (dataIsValid()) {
                mIsDoubleClick = true;
                // The dialog is indeterminate and not cancelable, so the back key cannot dismiss
                // it. The callbacks below use whether it is showing to decide whether a result
                // still applies.
                mProgressDialog = ProgressDialog.show(this, null,
                        getString(R.string.submit_request_please_wait), true, false);

                // The confirm field is only checked locally and is not sent.
                String oldPwd = mOldPwdEt.getText().toString();
                String newPwd = mNewPwdEt.getText().toString();
                ChangePwdNetEngine engine = new ChangePwdNetEngine(oldPwd, newPwd);
                engine.setCacheStrategy(new CacheStrategy(false));
                // onTaskRunSuccessful and onTaskRunError test for tag 1 to recognize this request.
                mNetTask = new NetTask(this, engine, 1);
                mNetTask.setListener(this);
                // The request runs on a new thread, so submit returns at once with the dialog
                // still showing.
                new Thread(mNetTask).start();

                mIsDoubleClick = false;
            }
        }
    }

    /**
     * Runs the checks in order and stops at the first failure, showing only that toast: old
     * password present, old length 4 to 20, new password present, new length 4 to 20, confirm
     * present, confirm equal to new. For example, an old password of "abc" has length 3 and fails
     * the second check, so nothing about the new password is reported. Returns true only when
     * every check passes.
     */
    private boolean dataIsValid() {
        boolean isValid = false;
        String oldPwd = mOldPwdEt.getText().toString();
        String newPwd = mNewPwdEt.getText().toString();
        String confirmPwd = mConfirmPwdEt.getText().toString();

        if (TextUtils.isEmpty(oldPwd)) {
            Toast.makeText(this, R.string.please_input_old_pwd, Toast.LENGTH_SHORT).show();
        } else {
            if (oldPwd.length() < 4 || oldPwd.length() > 20) {
                Toast.makeText(this, R.string.please_input_valid_password, Toast.LENGTH_SHORT).show();
            } else {
                if (TextUtils.isEmpty(newPwd)) {
                    Toast.makeText(this, R.string.please_input_new_pwd, Toast.LENGTH_SHORT).show();
                } else {
                    if (newPwd.length() < 4 || newPwd.length() > 20) {
                        Toast.makeText(this, R.string.please_input_valid_new_pwd, Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        if (TextUtils.isEmpty(confirmPwd)) {
                            Toast.makeText(this, R.string.please_input_confirm_password,
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            if (!newPwd.equals(confirmPwd)) {
                                Toast.makeText(this, R.string.new_password_mismatch,
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                isValid = true;
                            }
                        }
                    }
                }
            }
        }

        return isValid;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.change_pwd_btn:
                MobclickAgent.onEvent(this, "4_2_3_1");
                submit();
                break;
            // Closes the screen without sending anything.
            case R.id.title_left_layout:
                this.finish();
                break;
        }
    }

    @Override
    public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {
        if (tag == 1) {
            // A result that arrives after the dialog is gone is ignored. Because the dialog is
            // nulled here, only the first result handled while it shows takes effect.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;

                ChangePwdResultData resultData = (ChangePwdResultData) engine.getResultData();
                String tip = resultData.getErrorTip();
                // A nonzero error code shows the server tip, or a generic failure string when the
                // tip is empty; the form stays open for another try.
                if (resultData.getErrorCode() != 0) {
                    if (TextUtils.isEmpty(tip)) {
                        Toast.makeText(this, R.string.request_falid, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // On success the server tip is preferred over the built-in success message,
                    // and the activity then closes.
                    MobclickAgent.onEvent(this, "4_2_3_1_1");
                    if (TextUtils.isEmpty(tip)) {
                        Toast.makeText(this, R.string.change_success, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
                    }
                    this.finish();
                }
            }
        }

    }

    @Override
    public void onTaskRunError(int tag) {
        if (tag == 1) {
            // Uses the same dialog guard as the success path. A network failure shows the generic
            // failure toast and keeps the form open.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
                Toast.makeText(this, R.string.request_falid, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onTaskRunCanceled(int tag) {

    }

    @Override
    public void onBackClick() {
        this.finish();
    }

    @Override
    public void onNaviItemClick(int position) {

    }

    @Override
    public void onActionClick() {

    }

    @Override
    public void onCloseClick() {

    }
}
