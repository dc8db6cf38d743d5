package com.android.cheyooh.activity.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.cheyooh.Models.UserInfo;
import com.android.cheyooh.activity.BaseNetTaskActivity;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.user.UserLoginNetEngine;
import com.android.cheyooh.network.resultdata.user.UserLoginResultData;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.titlebar.TitleBarLayout;

/**
 * 登录。extra "forward" 说明从哪里来：0 个人中心，1 评论，2 违章代办，3 支付。
 * 从个人中心来时登录成功返回 2222，其余返回 RESULT_OK；
 * 在这里转去注册并注册成功时返回 4444（个人中心据此加注册积分）。
 */
public class UserLoginActivity extends BaseNetTaskActivity implements View.OnClickListener {

    public static final String FORWARD = "forward";
    public static final int RESULT_LOGIN = 2222;
    public static final int RESULT_REGISTER = 4444;
    private static final int REQUEST_REGISTER = 1;

    private EditText mAccountEt;
    private EditText mPasswordEt;
    private int mForward;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_login;
    }

    @Override
    protected void getIntentData() {
        mForward = getIntent().getIntExtra(FORWARD, 0);
    }

    @Override
    protected void initView() {
        mAccountEt = (EditText) findViewById(R.id.user_login_layout_account_et);
        mPasswordEt = (EditText) findViewById(R.id.user_login_layout_password_et);
        findViewById(R.id.user_login_layout_btn).setOnClickListener(this);
        findViewById(R.id.user_login_layout_register).setOnClickListener(this);
        findViewById(R.id.user_login_layout_forgot).setOnClickListener(this);
    }

    @Override
    protected void initTitle() {
        TitleBarLayout title = (TitleBarLayout) findViewById(R.id.title_layout);
        title.setTitleText(R.string.login);
        title.setTitleBarListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_login_layout_btn:
                login();
                break;
            case R.id.user_login_layout_register:
                startActivityForResult(new Intent(this, UserRegisterActivity.class), REQUEST_REGISTER);
                break;
            case R.id.user_login_layout_forgot:
                gotoActivity(UserResetPasswordActivity.class);
                break;
        }
    }

    /**
     * 账号不能为空，密码 4 到 20 位，与修改密码页的规则相同
     */
    private void login() {
        String account = mAccountEt.getText().toString().trim();
        String password = mPasswordEt.getText().toString();
        if (TextUtils.isEmpty(account)) {
            Toast.makeText(this, R.string.account_or_phone_number, Toast.LENGTH_SHORT).show();
            return;
        }
        if (password.length() < 4 || password.length() > 20) {
            Toast.makeText(this, R.string.please_input_valid_password, Toast.LENGTH_SHORT).show();
            return;
        }
        startNetTask(new UserLoginNetEngine(account, password), R.string.login_please_wait);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 注册成功即已登录，直接带着结果返回
        if (requestCode == REQUEST_REGISTER && resultCode == RESULT_REGISTER) {
            setResult(mForward == 0 ? RESULT_REGISTER : RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {
        dismissProgress();
        UserLoginResultData result = (UserLoginResultData) engine.getResultData();
        if (result.getErrorCode() == 0 && result.getUserInfo() != null) {
            UserInfo.saveUserInfo(this, result.getUserInfo());
            Toast.makeText(this, R.string.login_success, Toast.LENGTH_SHORT).show();
            // 调用方可能读取返回的 Intent，所以总带一个
            setResult(mForward == 0 ? RESULT_LOGIN : RESULT_OK, new Intent());
            finish();
        } else {
            showTip(result.getErrorTip(), R.string.login_faild);
        }
    }

    @Override
    public void onTaskRunError(int tag) {
        dismissProgress();
        Toast.makeText(this, R.string.login_faild, Toast.LENGTH_SHORT).show();
    }
}
