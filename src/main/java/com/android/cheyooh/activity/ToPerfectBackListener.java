package com.android.cheyooh.activity;

import android.view.View;

/**
 * 完善信息页的返回按钮：关闭页面
 */
class ToPerfectBackListener implements View.OnClickListener {
	private final ToPerfectActivity mActivity;

	ToPerfectBackListener(ToPerfectActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mActivity.finish();
	}
}
