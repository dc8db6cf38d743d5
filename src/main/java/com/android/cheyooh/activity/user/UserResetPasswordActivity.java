package com.android.cheyooh.activity.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.cheyooh.activity.BaseNetTaskActivity;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.user.ResetPwdNetEngine;
import com.android.cheyooh.network.resultdata.user.ResetPwdResultData;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.titlebar.TitleBarLayout;

/**
 * 找回密码：提交账号，服务器按账号重置密码并告知新密码的发送方式（提示文字）。
 */
public class UserResetPasswordActivity extends BaseNetTaskActivity implements View.OnClickListener {

    private EditText mAccountEt;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_reset_pwd;
    }

    @Override
    protected void getIntentData() {
    }

    @Override
    protected void initView() {
        mAccountEt = (EditText) findViewById(R.id.user_reset_pwd_account_et);
        findViewById(R.id.user_reset_pwd_btn).setOnClickListener(this);
    }

    @Override
    protected void initTitle() {
        TitleBarLayout title = (TitleBarLayout) findViewById(R.id.title_layout);
        title.setTitleText(R.string.forgot_password);
        title.setTitleBarListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.user_reset_pwd_btn) {
            String account = mAccountEt.getText().toString().trim();
            if (TextUtils.isEmpty(account)) {
                Toast.makeText(this, R.string.account_or_phone_number, Toast.LENGTH_SHORT).show();
                return;
            }
            startNetTask(new ResetPwdNetEngine(account), R.string.submit_request_please_wait);
        }
    }

    /**
     * 成功时显示服务器的提示并关闭；失败时显示错误提示，页面保留以便重试
     */
    @Override
    public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {
        dismissProgress();
        ResetPwdResultData result = (ResetPwdResultData) engine.getResultData();
        if (result.getErrorCode() == 0 && result.getResultModel() != null) {
            String tip = result.getResultModel().getTip();
            Toast.makeText(this, TextUtils.isEmpty(tip) ? getString(R.string.change_success) : tip,
                    Toast.LENGTH_LONG).show();
            finish();
        } else {
            showTip(result.getErrorTip(), R.string.request_falid);
        }
    }
}
