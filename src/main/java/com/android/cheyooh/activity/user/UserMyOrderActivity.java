/*
 * Menu for the user's orders: one row opens the mall order list and the other opens the agency
 * order manager, and both the product row and the back button log an analytics event.
 */
package com.android.cheyooh.activity.user;

import android.content.Intent;
import android.view.View;

import com.android.cheyooh.activity.BaseActivity;
import com.android.cheyooh.activity.violate.AgencyOrderManagerActivity;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.titlebar.TitleBarLayout;
import com.umeng.analytics.MobclickAgent;

public class UserMyOrderActivity extends BaseActivity implements View.OnClickListener, TitleBarLayout.TitleBarListener{

	@Override
	protected int getLayoutResId() {
		return R.layout.user_my_order_activity;
	}

	@Override
	protected void getIntentData() {
	}

	@Override
	protected void initView() {
		View productView=findViewById(R.id.user_my_order_activity_product_view);
		productView.setOnClickListener(this);
		findViewById(R.id.user_my_order_activity_agency).setOnClickListener(this);
	}

	@Override
	protected void initTitle() {
		TitleBarLayout titleLayout=(TitleBarLayout)findViewById(R.id.title_layout);
		titleLayout.setTitleBarListener(this);
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.user_my_order_activity_product_view:
			startActivity(new Intent(this,UserMallOrderListActivity.class));
			// The label separates this click from the back click, which is logged under the same
			// event id.
			MobclickAgent.onEvent(mContext, "z4_2_2", "点击团购订单");
			break;
		case R.id.user_my_order_activity_agency:
			startActivity(new Intent(this,AgencyOrderManagerActivity.class));
			break;
		}
	}

	@Override
	public void onBackClick() {
		// Same event id as the product-row click, but with a different label, and logged before
		// the screen finishes.
		MobclickAgent.onEvent(mContext, "z4_2_2", "点击返回");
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

}
