package com.android.cheyooh.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.cheyooh.Models.UserInfo;
import com.android.cheyooh.vb.R;

/**
 * 完善信息的结果：关闭等待框；成功时把姓名、性别、邮箱存入登录用户并关闭页面，失败时提示并允许再次提交
 */
class ToPerfectHandler extends Handler {
	private final ToPerfectActivity mActivity;

	ToPerfectHandler(ToPerfectActivity activity) {
		mActivity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (mActivity.progressDialog != null && mActivity.progressDialog.isShowing()) {
			mActivity.progressDialog.dismiss();
		}
		String tip = (String) msg.obj;
		if (msg.what == 1) {
			UserInfo user = UserInfo.getUserInfo(mActivity);
			user.setRealName(mActivity.userInfo.getRealName());
			user.setGender(mActivity.userInfo.getGender());
			user.setEmail(mActivity.userInfo.getEmail());
			UserInfo.saveUserInfo(mActivity, user);
			Toast.makeText(mActivity, TextUtils.isEmpty(tip) ? mActivity.getString(R.string.save_ok) : tip,
					Toast.LENGTH_SHORT).show();
			mActivity.finish();
		} else {
			mActivity.submitting = false;
			Toast.makeText(mActivity, TextUtils.isEmpty(tip) ? mActivity.getString(R.string.save_fail) : tip,
					Toast.LENGTH_SHORT).show();
		}
	}
}
