package com.android.cheyooh.activity;

import com.android.cheyooh.task.UserInfoSubmitTask;

/**
 * 完善信息的提交结果交给页面的 handler：what 1 成功、0 失败，obj 为服务器的提示
 */
class ToPerfectCallback implements UserInfoSubmitTask.Callback {
	private final ToPerfectActivity mActivity;

	ToPerfectCallback(ToPerfectActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onResult(boolean success, String tip) {
		mActivity.handler.obtainMessage(success ? 1 : 0, tip).sendToTarget();
	}
}
