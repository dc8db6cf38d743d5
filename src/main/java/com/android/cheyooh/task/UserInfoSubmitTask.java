package com.android.cheyooh.task;

import android.content.Context;

import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.user.UserInfoPerfectNetEngine;
import com.android.cheyooh.network.task.NetTask;

/**
 * 提交完善的用户信息(姓名作昵称、性别、邮箱)，结果交给 Callback(在主线程)。
 */
public class UserInfoSubmitTask implements NetTask.NetTaskListener {

	public interface Callback {
		/** tip 为服务器的提示，可能为空 */
		void onResult(boolean success, String tip);
	}

	private final NetTask mTask;
	private final Callback mCallback;

	public UserInfoSubmitTask(Context context, String name, int sex, String email, Callback callback) {
		mCallback = callback;
		mTask = new NetTask(context, new UserInfoPerfectNetEngine(sex, email, name), 0);
		mTask.setListener(this);
	}

	public void start() {
		new Thread(mTask).start();
	}

	@Override
	public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {
		mCallback.onResult(engine.getResultData().getErrorCode() == 0, engine.getResultData().getErrorTip());
	}

	@Override
	public void onTaskRunError(int tag) {
		mCallback.onResult(false, null);
	}

	@Override
	public void onTaskRunCanceled(int tag) {
		mCallback.onResult(false, null);
	}
}
