package com.android.cheyooh.activity;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.titlebar.TitleBarLayout;

/**
 * 提交网络请求的页面基类：请求期间显示不可取消的进度框，出错时提示请求失败；标题栏只响应返回
 */
public abstract class BaseNetTaskActivity extends BaseActivity implements NetTask.NetTaskListener,
		TitleBarLayout.TitleBarListener {

	private ProgressDialog mProgressDialog;

	/** 显示进度框(文字 messageId)并在新线程中执行请求 */
	protected void startNetTask(BaseNetEngine engine, int messageId) {
		mProgressDialog = ProgressDialog.show(this, null, getString(messageId), true, false);
		NetTask task = new NetTask(this, engine, 0);
		task.setListener(this);
		new Thread(task).start();
	}

	protected void dismissProgress() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	/** 提示服务器给的 tip，为空时提示 defaultId */
	protected void showTip(String tip, int defaultId) {
		Toast.makeText(this, TextUtils.isEmpty(tip) ? getString(defaultId) : tip, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onTaskRunError(int tag) {
		dismissProgress();
		Toast.makeText(this, R.string.request_falid, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onTaskRunCanceled(int tag) {
		dismissProgress();
	}

	@Override
	public void onBackClick() {
		finish();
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
