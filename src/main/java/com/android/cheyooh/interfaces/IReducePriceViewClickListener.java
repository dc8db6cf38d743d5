package com.android.cheyooh.interfaces;

import com.android.cheyooh.Models.car.CarPriceZoneModel;

/**
 * 降价详情中某一车款的询价按钮被点击
 */
public interface IReducePriceViewClickListener {
	void onReducePriceViewClick(CarPriceZoneModel model);
}
