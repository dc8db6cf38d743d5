/*
 * Agency payment order page. On top of the shared checkout it shows the contact name and phone
 * passed in the extras, and it names agency_pay and agency_pay_result as the server commands.
 * Confirming a cancel only finishes the page, because its cancel action is empty.
 */
package com.android.cheyooh.activity.pay;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.cheyooh.vb.R;

/**
 * 代办缴费下单
 */
public class PayOrderAgencyActiveActivity extends PayOrderActiveBaseActivity {

	public static final String AGENCY_ORDER_USER_NAME = "agency_username";
	public static final String AGENCY_ORDER_USER_PHONE = "agency_userphone";
	
	LinearLayout customLayout;
	private TextView orderUserNameTV;
	private TextView orderUserPhoneTV;
	private String orderUserName = "";
	private String orderUserPhone = "";
	
	@Override
	protected ViewGroup addCustomLayout() {
		customLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_payorder_agency_active, null);
		orderUserNameTV = ((TextView)customLayout.findViewById(R.id.order_user_name));
		orderUserPhoneTV = ((TextView)customLayout.findViewById(R.id.order_user_phone));
		return customLayout;
	}
	
	@Override
	protected void getIntentData() {
		super.getIntentData();
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null)
		{
			// Keys missing from the extras give null, which replaces the empty-string defaults.
			orderUserName = bundle.getString(AGENCY_ORDER_USER_NAME);
			orderUserPhone = bundle.getString(AGENCY_ORDER_USER_PHONE);
		}
	}
	
	@Override
	protected void CancelPayOrderAction() {
		
	}
	
	@Override
	protected void initData() {
		
		// The name and phone views come from addCustomLayout, so that method must have run before
		// this one.
		super.initData();
		orderUserNameTV.setText(orderUserName);
		orderUserPhoneTV.setText(orderUserPhone);
	}
	
	@Override
	protected String getPayCommand() {
		return "agency_pay";
	}

	@Override
	protected String getOrderStateBackCommand() {
		return "agency_pay_result";
	}
}
