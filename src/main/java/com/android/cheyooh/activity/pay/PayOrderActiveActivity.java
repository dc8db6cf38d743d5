/*
 * Activity purchase order page: it sets the page source to 1 and adds a layout showing the product
 * name of the order that the base class reads from the intent.
 */
package com.android.cheyooh.activity.pay;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.cheyooh.Models.pay.OrderInfoModel;
import com.android.cheyooh.vb.R;

/**
 * 活动购买订单，显示活动购买信息
 */
public class PayOrderActiveActivity extends PayOrderActiveBaseActivity {
	
	TextView orderName;
	LinearLayout customLayout;
	@Override
	protected void getIntentData() {
		super.getIntentData();
		PageFrom = 1;
	}

	@Override
	protected ViewGroup addCustomLayout() {
		// Inflated with no parent so the base class can add it to its own custom_layout container;
		// this field hides the base class field of the same name.
		customLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_payorder_active, null);
		orderName = (TextView) customLayout.findViewById(R.id.order_name);
		return customLayout;
	}
	
	@Override
	protected void initCustomLayout(OrderInfoModel infoModel) {
		orderName.setText(infoModel.getProductName());
	}

	@Override
	protected String getPayCommand() {
		return null;
	}

	@Override
	protected String getOrderStateBackCommand() {
		return null;
	}

}
