/*
 * Shows the oil card payment result screen and moves the user on to a fresh recharge screen
 * instead of back through the stack. The layout button and the title bar back action both open the
 * recharge screen and then finish this one.
 */
package com.android.cheyooh.activity.oilcard;

import android.content.Intent;
import android.view.View;

import com.android.cheyooh.activity.BaseActivity;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.titlebar.TitleBarLayout;

public class OilCardPayResultActivity extends BaseActivity implements View.OnClickListener, TitleBarLayout.TitleBarListener {

	@Override
	protected int getLayoutResId() {
		return R.layout.oil_card_recharge_pay_result;
	}

	@Override
	protected void getIntentData() {

	}

	@Override
	protected void initView() {
		findViewById(R.id.btn).setOnClickListener(this);
	}

	@Override
	protected void initTitle() {
		TitleBarLayout titleBar = (TitleBarLayout) findViewById(R.id.titleBar);
		titleBar.setTitleBarListener(this);
	}

	@Override
	protected void initData() {
		
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn)
		{
			// The recharge screen opens before finish, so the user stays in the oil card flow once
			// this page closes.
			startOilCardRecharge();
			finish();
		}
	}

	@Override
	public void onBackClick() {
		startOilCardRecharge();
		finish();
	}

	@Override
	public void onCloseClick() {
		
	}

	@Override
	public void onActionClick() {
		
	}

	@Override
	public void onNaviItemClick(int position) {
		
	}
	
	private void startOilCardRecharge()
	{
		Intent intent = new Intent(this,OilCardRechargeActivity.class);
		startActivity(intent);
	}

}
