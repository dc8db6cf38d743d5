package com.android.cheyooh.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * fragment基类：布局只创建一次，之后每次回到前台调用 UpdataView
 */
public abstract class BaseFragment extends Fragment {
	protected Context mContext;
	protected View mView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 同 BaseActivity 的顺序：先取数据，再初始化界面、标题和数据
		if (mView == null) {
			mView = inflater.inflate(getLayoutResId(), container, false);
			getIntentData();
			initView(mView);
			initTitle(mView);
			initData();
		}
		// 复用的 view 可能还挂在原来的父布局上
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null) {
			parent.removeView(mView);
		}
		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();
		UpdataView();
	}

	protected abstract int getLayoutResId();

	protected abstract void getIntentData();

	protected abstract void initView(View view);

	protected abstract void initTitle(View view);

	protected abstract void initData();

	/**
	 * 每次 onResume 时调用，子类按需刷新界面
	 */
	protected void UpdataView() {
	}

	protected void gotoActivity(Class cls) {
		startActivity(new Intent(mContext, cls));
	}
}
