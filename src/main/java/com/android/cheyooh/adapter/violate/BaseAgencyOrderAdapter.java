package com.android.cheyooh.adapter.violate;

import android.content.Context;

import com.android.cheyooh.Models.violate.AgencyOrderModel;
import com.android.cheyooh.adapter.SimpleBaseAdapter;

import java.util.List;

/**
 * 违章代办订单列表适配器的基类
 */
public abstract class BaseAgencyOrderAdapter extends SimpleBaseAdapter<AgencyOrderModel> {

	public BaseAgencyOrderAdapter(Context context, List<AgencyOrderModel> list) {
		super(context, list);
	}
}
