package com.android.cheyooh.activity.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.cheyooh.Models.UserInfo;
import com.android.cheyooh.activity.BaseNetTaskActivity;
import com.android.cheyooh.fragment.home.UserFragment;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.user.UserInfoPerfectNetEngine;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.titlebar.TitleBarLayout;

/**
 * 完善个人资料：性别、昵称（服务器允许修改时）和邮箱，手机号只显示。
 * 保存成功后更新本地用户信息，以 RESULT_OK 返回（个人中心据此加积分并刷新）。
 */
public class UserEditInfoActivity extends BaseNetTaskActivity implements View.OnClickListener {

    private View mManLayout;
    private View mWomanLayout;
    private EditText mNickNameEt;
    private EditText mPhoneEt;
    private EditText mEmailEt;

    private UserInfo mUserInfo;
    /** 1 男, 2 女 */
    private int mGender;
    private boolean mNickNameEditable;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_edit_info;
    }

    @Override
    protected void getIntentData() {
        mUserInfo = UserInfo.getUserInfo(this);
        mNickNameEditable = UserInfo.getIsNickNameEditable(this) == 1;
    }

    @Override
    protected void initView() {
        mManLayout = findViewById(R.id.ll_man);
        mWomanLayout = findViewById(R.id.ll_women);
        mNickNameEt = (EditText) findViewById(R.id.et_nickname);
        mPhoneEt = (EditText) findViewById(R.id.et_phone);
        mEmailEt = (EditText) findViewById(R.id.et_email);
        mManLayout.setOnClickListener(this);
        mWomanLayout.setOnClickListener(this);
        findViewById(R.id.user_edit_info_save).setOnClickListener(this);

        mNickNameEt.setText(mUserInfo.getNickName());
        mNickNameEt.setEnabled(mNickNameEditable);
        mPhoneEt.setText(mUserInfo.getMobile());
        mPhoneEt.setEnabled(false);
        mEmailEt.setText(mUserInfo.getEmail());
        selectGender(mUserInfo.getGender());
    }

    private void selectGender(int gender) {
        mGender = gender;
        mManLayout.setSelected(gender == 1);
        mWomanLayout.setSelected(gender == 2);
    }

    @Override
    protected void initTitle() {
        TitleBarLayout title = (TitleBarLayout) findViewById(R.id.title_layout);
        title.setTitleText(R.string.user_edit_info);
        title.setTitleBarListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_man:
                selectGender(1);
                break;
            case R.id.ll_women:
                selectGender(2);
                break;
            case R.id.user_edit_info_save:
                save();
                break;
        }
    }

    /**
     * 性别必选，昵称可改时不能为空且少于 30 字，邮箱须是合法地址
     */
    private void save() {
        String nickName = mNickNameEt.getText().toString().trim();
        String email = mEmailEt.getText().toString().trim();
        if (mGender != 1 && mGender != 2) {
            Toast.makeText(this, R.string.user_edit_info_choose_gender, Toast.LENGTH_SHORT).show();
            return;
        }
        if (mNickNameEditable && (TextUtils.isEmpty(nickName) || nickName.length() >= 30)) {
            Toast.makeText(this, R.string.user_edit_info_error_nickname, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!email.matches("^([a-zA-Z0-9_\\.\\-])+@(([a-zA-Z0-9\\-])+\\.)+([a-zA-Z0-9]{2,4})+$")) {
            Toast.makeText(this, R.string.user_edit_info_error_email, Toast.LENGTH_SHORT).show();
            return;
        }
        startNetTask(new UserInfoPerfectNetEngine(mGender, email, mNickNameEditable ? nickName : null),
                R.string.submit_request_please_wait);
    }

    @Override
    public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {
        dismissProgress();
        if (engine.getResultData().getErrorCode() == 0) {
            mUserInfo.setGender(mGender);
            mUserInfo.setEmail(mEmailEt.getText().toString().trim());
            if (mNickNameEditable) {
                mUserInfo.setNickName(mNickNameEt.getText().toString().trim());
            }
            UserInfo.saveUserInfo(this, mUserInfo);
            // 个人中心回来后重新拉取用户详情
            UserFragment.FROM = UserFragment.FROM_EDITINFO;
            Toast.makeText(this, R.string.save_ok, Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
            finish();
        } else {
            showTip(engine.getResultData().getErrorTip(), R.string.save_fail);
        }
    }
}
