/*
 * Base for the illegal-data panels: holds the root view, delegate and activity, and owns one
 * NetTask whose callbacks reach the subclass. Subclasses supply the engine and build and refresh
 * their own views.
 */
package com.android.cheyooh.view.illegal;

import android.app.Activity;
import android.view.View;

import com.android.cheyooh.interfaces.IllegalDelegate;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.task.NetTask;

public abstract class BaseHighIllegalView implements NetTask.NetTaskListener {

	protected View mView;
	protected IllegalDelegate mIllegalDelegate;
	protected Activity mActivity;
	protected NetTask mNetTask;
	
	protected BaseHighIllegalView(View view, IllegalDelegate illegalDelegate, Activity activity) {
		mView = view;
		mIllegalDelegate = illegalDelegate;
		mActivity = activity;
	}
	
	public abstract void initView();
	
	/**
	 * The check calls getNetEngine, which in the subclasses here may build or look up an engine;
	 * the task is cancelled and dropped only when both exist.
	 */
	public void onViewDestory() {
		if (mNetTask != null && getNetEngine() != null) {
			mNetTask.cancel();
			mNetTask = null;
		}
	}
	
	/**
	 * The task is tagged 0, and registering this object as listener routes its success, error and
	 * cancel callbacks to the subclass overrides.
	 */
	protected void initNetTask() {
        mNetTask = new NetTask(mActivity, getNetEngine(), 0);
        mNetTask.setListener(this);
	}
	
	protected abstract BaseNetEngine getNetEngine();
	
	public abstract void refreshView();
	
}
