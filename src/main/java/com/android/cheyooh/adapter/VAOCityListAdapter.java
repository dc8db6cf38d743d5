package com.android.cheyooh.adapter;

import android.content.Context;

import com.android.cheyooh.Models.CityRule;
import com.android.cheyooh.activity.violate.VAOCityChooseActivity;

import java.util.List;

/**
 * 违章查询城市选择列表, 列表项是 CityRule
 */
public class VAOCityListAdapter extends BaseCityListAdapter<CityRule> {

	public VAOCityListAdapter(Context context, List<CityRule> list, AutoLocationCallback callback) {
		super(context, list, callback);
	}

	@Override
	protected int getType(CityRule city) {
		return city.getType();
	}

	@Override
	protected String getName(CityRule city) {
		return city.getName();
	}

	@Override
	protected boolean isLocateFailed(CityRule city) {
		return VAOCityChooseActivity.AL_STATUS_ERROR.equals(city.getCityCode());
	}
}
