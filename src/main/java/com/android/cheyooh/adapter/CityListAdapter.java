package com.android.cheyooh.adapter;

import android.content.Context;

import com.android.cheyooh.Models.CityListProto.City;
import com.android.cheyooh.activity.CityChooseActivity;

import java.util.List;

/**
 * 城市选择列表, 列表项是 City
 */
public class CityListAdapter extends BaseCityListAdapter<City> {

	public CityListAdapter(Context context, List<City> list, AutoLocationCallback callback) {
		super(context, list, callback);
	}

	@Override
	protected int getType(City city) {
		return city.getType();
	}

	@Override
	protected String getName(City city) {
		return city.getName();
	}

	@Override
	protected boolean isLocateFailed(City city) {
		return CityChooseActivity.AL_STATUS_ERROR.equals(city.getCode());
	}

	/** 调用方按本类名 import 这个回调, 而 import 只认声明它的类 */
	public interface AutoLocationCallback extends BaseCityListAdapter.AutoLocationCallback {
	}
}
