package com.android.cheyooh.activity.violate;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.android.cheyooh.Models.CityRuleList;
import com.android.cheyooh.Models.UserCarInfo;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.violate.AddCarNetEngine;
import com.android.cheyooh.vb.R;

/**
 * 添加车辆：查询城市默认取首页当前城市，保存后打开该车的违章查询页。
 */
public class AddCarActivity extends BaseEditCarActivity {

	@Override
	protected void getIntentData() {
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_edit_car;
	}

	@Override
	protected void initView() {
		super.initView();
		String vao = getSharedPreferences("home_setting", Context.MODE_PRIVATE)
				.getString("currentCity", "");
		CityRuleList list = new CityRuleList(this, 1, CityRuleList.CACHE_QUERY_CITY_FILE);
		if (list.isParserSuccess()) {
			mCityRule = list.getCityRule(vao);
		}
		if (mCityRule != null) {
			mVaoTv.setText(mCityRule.getName());
		}
		freshViewVisiable();
	}

	@Override
	protected void initData() {
		initTitle(R.string.add_car);
	}

	@Override
	protected void onUmengEvent(int viewId) {
		// 添加页的点击不单独统计，城市选择页按 from 自己统计
	}

	@Override
	protected BaseNetEngine getNetEngine() {
		return new AddCarNetEngine(this, mCar);
	}

	@Override
	protected int getSourceType() {
		return 0;
	}

	/**
	 * 同一车牌已存在时不再添加
	 */
	@Override
	protected boolean isValid() {
		UserCarInfo car = new UserCarInfo();
		car.setLpn((mLpnRegionTv.getText().toString() + mLpnTv.getText().toString().trim()).toUpperCase());
		if (car.isExsitsInDb(this) != null) {
			Toast.makeText(this, R.string.car_exist, Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	@Override
	protected void finishOnResult(Intent data) {
		TrafficViolationQueryActivity.query(this, mCar, TrafficViolationQueryActivity.FROM_ADD);
		finish();
	}
}
