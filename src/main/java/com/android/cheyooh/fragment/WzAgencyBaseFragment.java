package com.android.cheyooh.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.cheyooh.activity.WzAgencyMainActivity;
import com.android.cheyooh.vb.R;

/**
 * 违章代办流程(WzAgencyMainActivity)中各步页面的基类：布局只创建一次，
 * 页面之间通过宿主的 replaceFragment 切换
 */
public abstract class WzAgencyBaseFragment extends Fragment implements View.OnClickListener {
	protected WzAgencyMainActivity mActivity;
	protected View mFragmentView;
	/** 本页面，供结果页"重新购买"时回到这一页 */
	protected WzAgencyBaseFragment context = this;
	private ProgressDialog mProgressDialog;

	protected abstract int getLayoutId();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (WzAgencyMainActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mFragmentView == null) {
			mFragmentView = inflater.inflate(getLayoutId(), container, false);
		}
		// 再次显示同一页面时，布局可能还挂在原来的父布局上
		ViewGroup parent = (ViewGroup) mFragmentView.getParent();
		if (parent != null) {
			parent.removeView(mFragmentView);
		}
		return mFragmentView;
	}

	protected void replaceFragment(WzAgencyBaseFragment f) {
		mActivity.replaceFragment(f);
	}

	protected void createProgressDialog() {
		mProgressDialog = new ProgressDialog(mActivity);
		mProgressDialog.setCancelable(true);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setMessage(mActivity.getString(R.string.loading_wait));
		mProgressDialog.show();
	}

	protected void closeProgressDlg() {
		if (mProgressDialog != null) {
			mProgressDialog.cancel();
			mProgressDialog = null;
		}
	}

	/**
	 * 返回键是否可以直接关闭：只有支付页在提示过取消支付后才为 true
	 */
	public boolean isHasShowCancelPayDialog() {
		return false;
	}
}
