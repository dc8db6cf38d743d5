package com.android.cheyooh.activity.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.cheyooh.Models.UserInfo;
import com.android.cheyooh.activity.BaseNetTaskActivity;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.user.UserRegisterNetEngine;
import com.android.cheyooh.network.resultdata.user.UserRegisterResultData;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.titlebar.TitleBarLayout;

/**
 * 手机号注册。注册成功即保存返回的用户（已登录），以 4444 返回。
 */
public class UserRegisterActivity extends BaseNetTaskActivity implements View.OnClickListener {

    private EditText mPhoneEt;
    private EditText mPasswordEt;
    private EditText mConfirmEt;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_register;
    }

    @Override
    protected void getIntentData() {
    }

    @Override
    protected void initView() {
        mPhoneEt = (EditText) findViewById(R.id.user_register_layout_phone_num_et);
        mPasswordEt = (EditText) findViewById(R.id.user_register_layout_password_et);
        mConfirmEt = (EditText) findViewById(R.id.user_register_layout_confirm_pwd_et);
        findViewById(R.id.user_register_layout_btn).setOnClickListener(this);
    }

    @Override
    protected void initTitle() {
        TitleBarLayout title = (TitleBarLayout) findViewById(R.id.title_layout);
        title.setTitleText(R.string.login_register);
        title.setTitleBarListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.user_register_layout_btn && dataIsValid()) {
            startNetTask(new UserRegisterNetEngine(mPhoneEt.getText().toString().trim(),
                    mPasswordEt.getText().toString()), R.string.submit_request_please_wait);
        }
    }

    /**
     * 11 位手机号，密码 4 到 20 位且两次一致；只提示第一个错误
     */
    private boolean dataIsValid() {
        String phone = mPhoneEt.getText().toString().trim();
        String password = mPasswordEt.getText().toString();
        String confirm = mConfirmEt.getText().toString();
        if (!phone.matches("1\\d{10}")) {
            Toast.makeText(this, R.string.please_input_valid_phone_num, Toast.LENGTH_SHORT).show();
        } else if (password.length() < 4 || password.length() > 20) {
            Toast.makeText(this, R.string.please_input_valid_password, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(confirm)) {
            Toast.makeText(this, R.string.please_input_confirm_password, Toast.LENGTH_SHORT).show();
        } else if (!password.equals(confirm)) {
            Toast.makeText(this, R.string.new_password_mismatch, Toast.LENGTH_SHORT).show();
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {
        dismissProgress();
        UserRegisterResultData result = (UserRegisterResultData) engine.getResultData();
        if (result.getErrorCode() == 0 && result.getUserInfo() != null) {
            UserInfo.saveUserInfo(this, result.getUserInfo());
            Toast.makeText(this, R.string.register_success, Toast.LENGTH_SHORT).show();
            setResult(UserLoginActivity.RESULT_REGISTER, new Intent());
            finish();
        } else {
            showTip(result.getErrorTip(), R.string.request_falid);
        }
    }
}
