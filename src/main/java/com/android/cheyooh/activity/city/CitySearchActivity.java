/*
 * A BaseActivity subclass whose hooks all do nothing; getLayoutResId returns 0 and no view, title,
 * intent or data setup runs.
 */
package com.android.cheyooh.activity.city;

import com.android.cheyooh.activity.BaseActivity;

public class CitySearchActivity extends BaseActivity {

	@Override
	protected int getLayoutResId() {
		return 0;
	}

	@Override
	protected void getIntentData() {

	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initTitle() {

	}

	@Override
	protected void initData() {

	}

}
